/*
 * Loads one filter by account and id from the local database. It runs on the database executor.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;

import ru.pelraro.data.entities.Filter;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.AccountAndIDParams;

public class GetFilterCommand extends DatabaseCommandBase<AccountAndIDParams<String>, Filter, Integer> {

    public GetFilterCommand(Context context, AccountAndIDParams<String> params) {
        super(context, Filter.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse<Filter, Integer> buildResponse(Dao<Filter, Integer> dao) throws SQLException {
        QueryBuilder<Filter, Integer> queryBuilder = dao.queryBuilder();
        // Both the account and the id must match, so an id belonging to another account gives no
        // row.
        queryBuilder.where()
                .eq("account", getParams().getAccount())
                .and()
                .eq("_id", getParams().getItemId());
        Filter res = queryBuilder.queryForFirst();
        if (res != null) {
            // A found filter comes with a count of 1. Otherwise the response holds a null item and
            // a count of 0.
            return new AsyncDbHandler.CommonResponse<>(res, 1);
        } else {
            return new AsyncDbHandler.CommonResponse<>(null, 0);
        }
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executors) {
        return executors.getExecutor("DATABASE");
    }
}
