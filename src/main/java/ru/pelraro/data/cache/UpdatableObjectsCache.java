package ru.pelraro.data.cache;

import com.j256.ormlite.dao.ObjectCache;

import java.util.Collection;

/**
 * An object cache that takes new versions of objects it holds, for rows changed past the DAO's
 * own statements.
 */
public interface UpdatableObjectsCache extends ObjectCache {

    <T, ID> void update(Class<T> clazz, CacheObjectHolder<T, ID> holder);

    <T, ID> void update(Class<T> clazz, Collection<CacheObjectHolder<T, ID>> holders);
}
