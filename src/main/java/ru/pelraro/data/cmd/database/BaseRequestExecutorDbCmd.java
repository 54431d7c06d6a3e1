/*
 * Database command whose response comes from a DatabaseRequestExecutor. buildResponse first gives
 * the executor the DAO and the subclass's where clause, then runs it, so prepare must always come
 * before execute.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.StatementBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

public abstract class BaseRequestExecutorDbCmd<P, T, ID, B extends StatementBuilder<T, ID>> extends DatabaseCommandBase<P, T, ID> {

    private final DatabaseRequestExecutor<T, ID, B> requestExecutor;

    public BaseRequestExecutorDbCmd(Context context, Class<T> tClass, P params, DatabaseRequestExecutor<T, ID, B> requestExecutor) {
        super(context, tClass, params);
        this.requestExecutor = requestExecutor;
    }

    protected void prepare(Dao<T, ID> dao) throws SQLException {
        requestExecutor.setDao(dao);
        // buildWhere is called afresh on each run, so a subclass can build the clause from its
        // current parameters.
        requestExecutor.setWhere(buildWhere());
    }

    protected abstract Where<T, ID> buildWhere() throws SQLException;

    @Override
    public AsyncDbHandler.CommonResponse<T, ID> buildResponse(final Dao<T, ID> dao) throws SQLException {
        prepare(dao);
        return requestExecutor.execute();
    }
}
