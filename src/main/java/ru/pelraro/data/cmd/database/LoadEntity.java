/*
 * Base for commands that load a single entity by account and id. A subclass supplies the query and
 * an empty instance. buildResponse runs the query and returns the first row, or that empty
 * instance when nothing matches.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public abstract class LoadEntity<ID extends Comparable<ID>, P> extends DatabaseCommandBase<AccountAndIdParams<ID>, P, Integer> {

    public LoadEntity(Context context, Class<P> persisterClass, AccountAndIdParams<ID> params) {
        super(context, persisterClass, params);
    }

    protected abstract P createEmpty();

    protected abstract QueryBuilder<P, Integer> buildQuery(Dao<P, Integer> folderDao) throws SQLException;

    @Override
    public AsyncDbHandler.CommonResponse<P, Integer> buildResponse(Dao<P, Integer> dao) throws SQLException {
        QueryBuilder<P, Integer> queryBuilder = buildQuery(dao);
        List<P> threads = dao.query(queryBuilder.prepare());
        // Only the first row is used; an empty result list yields createEmpty() instead.
        return new AsyncDbHandler.CommonResponse<>(threads.size() == 0 ? createEmpty() : threads.get(0));
    }
}
