/*
 * Contract for a condition that adds itself to an ORMLite Where clause, using a DaoProvider to
 * reach the DAO of any entity class it needs to query.
 */
package ru.pelraro.data.cmd.database;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

public interface AdsQueryFilter {

    void applyTo(DaoProvider daoProvider, Where queryBuilder) throws SQLException;

    interface DaoProvider {
        <T, ID> Dao<T, ID> getDao(Class<T> clazz);
    }
}
