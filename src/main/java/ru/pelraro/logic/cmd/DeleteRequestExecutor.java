/*
 * setDao must be called first: it creates the delete builder that setWhere, getStatementBuilder
 * and execute use, and before it they meet a null field. execute runs the delete and wraps the
 * count of removed rows.
 */
package ru.pelraro.logic.cmd;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseRequestExecutor;

/**
 * Deletes the rows that match the where clause; the response holds how many went.
 */
public class DeleteRequestExecutor<T, ID> implements DatabaseRequestExecutor<T, ID, DeleteBuilder<T, ID>> {

    private DeleteBuilder<T, ID> deleteBuilder;

    @Override
    public void setDao(Dao<T, ID> dao) {
        // Each call makes a new builder, so a where clause set before it is dropped.
        deleteBuilder = dao.deleteBuilder();
    }

    @Override
    public void setWhere(Where<T, ID> where) {
        deleteBuilder.setWhere(where);
    }

    @Override
    public DeleteBuilder<T, ID> getStatementBuilder() {
        return deleteBuilder;
    }

    @Override
    public AsyncDbHandler.CommonResponse<T, ID> execute() throws SQLException {
        // ORMLite's delete() returns the number of rows removed.
        return new AsyncDbHandler.CommonResponse<>(deleteBuilder.delete());
    }
}
