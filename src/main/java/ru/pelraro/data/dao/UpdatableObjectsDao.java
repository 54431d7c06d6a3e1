package ru.pelraro.data.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.ObjectCache;
import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import ru.pelraro.data.cache.CacheObjectHolder;
import ru.pelraro.data.cache.UpdatableObjectsCache;

/**
 * A DAO that tells its object cache of the objects it updates and deletes, so that the cache
 * hands out their current versions.
 */
public class UpdatableObjectsDao<T, ID> extends BaseDaoImpl<T, ID> {

    public UpdatableObjectsDao(ConnectionSource connectionSource, Class<T> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /** The object cache when it takes updates, else null. */
    protected UpdatableObjectsCache getUpdatableObjectCache() {
        ObjectCache cache = getObjectCache();
        return cache instanceof UpdatableObjectsCache ? (UpdatableObjectsCache) cache : null;
    }

    @Override
    public int update(T data) throws SQLException {
        int result = super.update(data);
        notifyUpdated(Collections.singletonList(data));
        return result;
    }

    @Override
    public int delete(T data) throws SQLException {
        int result = super.delete(data);
        notifyDeleted(Collections.singletonList(data));
        return result;
    }

    @Override
    public int delete(Collection<T> datas) throws SQLException {
        int result = super.delete(datas);
        notifyDeleted(datas);
        return result;
    }

    /** For subclasses that keep more than the cache: the base delete has already dropped the objects from it. */
    protected void notifyDeleted(Collection<T> objects) {
    }

    protected void notifyUpdated(Collection<T> objects) throws SQLException {
        UpdatableObjectsCache cache = getUpdatableObjectCache();
        if (cache != null) {
            List<CacheObjectHolder<T, ID>> holders = new ArrayList<>();
            for (T object : objects) {
                holders.add(new CacheObjectHolder<>(extractId(object), object));
            }
            cache.update(getDataClass(), holders);
        }
    }

    /** Reads the rows of the ids from the database again and hands them to the cache. */
    public void refresh(List<ID> ids) throws SQLException {
        notifyUpdated(queryIgnoreCacheByIds(ids));
    }

    /**
     * The rows of the ids as the database holds them: their cached versions are dropped first. An
     * id may be given as text.
     */
    protected Collection<T> queryIgnoreCacheByIds(List<ID> ids) throws SQLException {
        FieldType idField = getTableInfo().getIdField();
        List<SelectArg> args = new ArrayList<>();
        for (ID id : ids) {
            Object key = idField.convertStringToJavaField(String.valueOf(id), 0);
            if (getObjectCache() != null) {
                getObjectCache().remove(getDataClass(), key);
            }
            args.add(new SelectArg(key));
        }
        return queryBuilder().where().in(idField.getColumnName(), args).query();
    }
}
