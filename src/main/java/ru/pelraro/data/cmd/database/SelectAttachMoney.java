/*
 * Abstract query over AttachMoney rows whose conditions come from the subclass. buildResponse
 * opens a query builder, lets applyFilter add conditions to its where clause, runs the query, and
 * returns the rows.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.AttachMoney;

public abstract class SelectAttachMoney<P> extends DatabaseCommandBase<P, AttachMoney, String> {

    public SelectAttachMoney(Context context, P params) {
        super(context, AttachMoney.class, params);
    }

    protected abstract void applyFilter(Where<AttachMoney, ?> where) throws SQLException;

    @Override
    public AsyncDbHandler.CommonResponse<AttachMoney, String> buildResponse(Dao<AttachMoney, String> dao) throws SQLException {
        QueryBuilder<AttachMoney, String> queryBuilder = dao.queryBuilder();
        applyFilter(queryBuilder.where());
        List<AttachMoney> attachMoneyList = queryBuilder.query();
        // A null result is replaced by an empty list, so the response always holds a list.
        return new AsyncDbHandler.CommonResponse<>(attachMoneyList == null ? new ArrayList<>() : attachMoneyList);
    }
}
