package ru.pelraro.data.cmd.database;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.StatementBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

/**
 * Runs one kind of statement (select, count ...) for a database command: the command hands it
 * the dao and the where clause, built on {@link #getStatementBuilder()}, then executes it.
 */
public interface DatabaseRequestExecutor<T, ID, B extends StatementBuilder<T, ID>> {

    /**
     * Takes the dao to run against; a new statement builder of the dao is made for it.
     */
    void setDao(Dao<T, ID> dao);

    void setWhere(Where<T, ID> where);

    /**
     * The statement builder made for the current dao.
     */
    B getStatementBuilder();

    AsyncDbHandler.CommonResponse<T, ID> execute() throws SQLException;
}
