package ru.pelraro.data.cmd.database;

import com.j256.ormlite.dao.Dao;

/**
 * Gives the dao of an entity class, its ids typed as Object so that one provider serves tables
 * whose ids differ in type.
 */
public interface DatabaseDaoProvider {

    <T> Dao<T, Object> getDao(Class<T> entityClass);
}
