/*
 * Wraps one ORMLite query builder for a database request. setDao must be called first, because it
 * creates the builder that setWhere, getStatementBuilder and execute all use; the builder is null
 * until then.
 */
package ru.pelraro.logic.cmd;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseRequestExecutor;

/**
 * Selects the rows that match the where clause; the response holds them as its list.
 */
public class SelectRequestExecutor<T, ID> implements DatabaseRequestExecutor<T, ID, QueryBuilder<T, ID>> {

    private QueryBuilder<T, ID> queryBuilder;

    @Override
    public void setDao(Dao<T, ID> dao) {
        // Each call makes a new builder, so any where clause set earlier is dropped.
        queryBuilder = dao.queryBuilder();
    }

    @Override
    public void setWhere(Where<T, ID> where) {
        queryBuilder.setWhere(where);
    }

    @Override
    public QueryBuilder<T, ID> getStatementBuilder() {
        return queryBuilder;
    }

    @Override
    public AsyncDbHandler.CommonResponse<T, ID> execute() throws SQLException {
        // query() runs the select now, on the calling thread, and loads every matching row into a
        // list.
        return new AsyncDbHandler.CommonResponse<>(queryBuilder.query());
    }
}
