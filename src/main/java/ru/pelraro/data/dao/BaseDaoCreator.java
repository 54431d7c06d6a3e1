/*
 * Keeps one entity class and turns it into an UpdatableObjectsDao on whatever connection source is
 * passed in. Equality and hash code depend only on that class, so two creators for the same entity
 * class compare equal and collide as map keys or set members.
 */
package ru.pelraro.data.dao;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.data.entities.Identifier;

public class BaseDaoCreator<T extends Identifier<ID>, ID extends Comparable<ID>> {

    private final Class<T> mClazz;

    public BaseDaoCreator(@NotNull Class<T> clazz) {
        mClazz = clazz;
    }

    /**
     * Builds a new DAO on each call; nothing is kept between calls.
     */
    public UpdatableObjectsDao<T, ID> createDao(ConnectionSource connectionSource) throws SQLException {
        return new UpdatableObjectsDao<>(connectionSource, mClazz);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BaseDaoCreator)) return false;

        BaseDaoCreator that = (BaseDaoCreator) o;

        return !(mClazz != null ? !mClazz.equals(that.mClazz) : that.mClazz != null);
    }

    public Class<T> getClazz() {
        return mClazz;
    }

    @Override
    public int hashCode() {
        return mClazz != null ? mClazz.hashCode() : 0;
    }
}
