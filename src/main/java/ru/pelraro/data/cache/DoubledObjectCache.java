/*
 * Every public method synchronizes on the instance, so threads change the maps, indexes and
 * pending list one at a time. A change first updates the class's map, then moves index entries
 * with unindex and index, and last hands its operation to send. send posts the operation at once
 * or holds it in pending while locked, so the UI cache gets the operations in the order they were
 * made here.
 */
package ru.pelraro.data.cache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The database side's object cache, doubled on the UI side: it keeps the objects the DAOs load
 * and store, and passes each operation through the {@link CacheHandler} to the UI cache. While
 * locked (locks may nest) the operations are gathered and sent as one batch on the last unlock,
 * between a notification lock and unlock of the UI cache. Objects of a class with an index holder
 * are kept in its indexes too.
 */
public class DoubledObjectCache implements UpdatableObjectsCache, NotificationLockable {

    private final CacheHandler cacheHandler;
    /**
     * Per class, the objects by id. objectsOf creates each inner map on first use, and clearing
     * empties the maps without dropping them.
     */
    private final Map<Class<?>, Map<Object, Object>> objects = new HashMap<>();
    private final Map<Class<?>, IndexHolder<?, ?>> indexHolders = new HashMap<>();
    /**
     * Operations made while nestingLevel is above zero; this list is empty whenever the cache is
     * unlocked.
     */
    private final List<CacheHandler.CacheOperationInfo<?, ?>> pending = new ArrayList<>();
    private int nestingLevel;

    public DoubledObjectCache(CacheHandler cacheHandler) {
        this.cacheHandler = cacheHandler;
    }

    /**
     * Replaces the class's holder. Objects already stored are not added to it; only those put or
     * updated later are indexed.
     */
    public synchronized <T, ID> void setIndexHolder(Class<T> clazz, IndexHolder<ID, ?> indexHolder) {
        indexHolders.put(clazz, indexHolder);
    }

    @Override
    public synchronized <T> void registerClass(Class<T> clazz) {
        objectsOf(clazz);
    }

    @SuppressWarnings("unchecked")
    @Override
    public synchronized <T, ID> T get(Class<T> clazz, ID id) {
        return (T) objectsOf(clazz).get(id);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> List<T> getAll(Class<T> clazz) {
        // A snapshot list, so callers can iterate it after the lock is released.
        return new ArrayList<>((Collection<T>) objectsOf(clazz).values());
    }

    @Override
    public synchronized <T, ID> void put(Class<T> clazz, ID id, T data) {
        Object old = objectsOf(clazz).put(id, data);
        // Unindexing the replaced object first keeps it out of the indexes: put(5, A) then put(5,
        // B) leaves only B indexed.
        unindex(clazz, old);
        index(clazz, data);
        send(new CacheHandler.CacheOperationInfo<>(CacheHandler.CacheOperation.PUT, new CacheObjectHolder<>(id, data), clazz));
    }

    @Override
    public synchronized <T, ID> void remove(Class<T> clazz, ID id) {
        unindex(clazz, objectsOf(clazz).remove(id));
        // REMOVE is sent even when no object was kept under the id; unindex skips the resulting
        // null.
        send(new CacheHandler.CacheOperationInfo<>(CacheHandler.CacheOperation.REMOVE, new CacheObjectHolder<T, ID>(id, null), clazz));
    }

    @SuppressWarnings("unchecked")
    @Override
    public synchronized <T, ID> T updateId(Class<T> clazz, ID oldId, ID newId) {
        Map<Object, Object> map = objectsOf(clazz);
        T data = (T) map.remove(oldId);
        // An unknown old id changes nothing and sends nothing. The indexes stay as they are
        // because the same object is still kept.
        if (data == null) {
            return null;
        }
        map.put(newId, data);
        send(new CacheHandler.CacheOperationInfo<>(CacheHandler.CacheOperation.CHANGE_ID, new CacheObjectHolder<>(newId, data), clazz, oldId));
        return data;
    }

    @Override
    public synchronized <T> void clear(Class<T> clazz) {
        objectsOf(clazz).clear();
        IndexHolder<?, ?> indexHolder = indexHolders.get(clazz);
        if (indexHolder != null) {
            indexHolder.clear();
        }
        send(new CacheHandler.CacheOperationInfo<T, Object>(CacheHandler.CacheOperation.CLEAR, null, clazz));
    }

    @Override
    public synchronized void clearAll() {
        clearLocal();
        send(new CacheHandler.CacheOperationInfo<Object, Object>(CacheHandler.CacheOperation.CLEAR_ALL, null, null));
    }

    /** Forgets every object here, gathered operations included, and clears the UI cache. */
    public synchronized void reset() {
        // Pending operations are dropped first, so they never reach the UI cache. CLEAR_ALL still
        // waits in pending if a lock is held.
        pending.clear();
        clearAll();
    }

    @Override
    public synchronized <T> int size(Class<T> clazz) {
        return objectsOf(clazz).size();
    }

    @Override
    public synchronized int sizeAll() {
        int size = 0;
        for (Map<Object, Object> map : objects.values()) {
            size += map.size();
        }
        return size;
    }

    @Override
    public synchronized <T, ID> void update(Class<T> clazz, CacheObjectHolder<T, ID> holder) {
        Object old = objectsOf(clazz).put(holder.getId(), holder.getObject());
        unindex(clazz, old);
        index(clazz, holder.getObject());
        send(new CacheHandler.CacheOperationInfo<>(CacheHandler.CacheOperation.UPDATE, holder, clazz));
    }

    @Override
    public synchronized <T, ID> void update(Class<T> clazz, Collection<CacheObjectHolder<T, ID>> holders) {
        // The lock makes the whole collection one batch. From an unlocked cache, three holders go
        // out as LOCK_NOTIFICATION, three UPDATEs, then UNLOCK_NOTIFICATION. The unlock in finally
        // keeps a throwing update from leaving the level raised, which would hold back every later
        // operation.
        lock();
        try {
            for (CacheObjectHolder<T, ID> holder : holders) {
                update(clazz, holder);
            }
        } finally {
            unlock();
        }
    }

    @Override
    public synchronized void lock() {
        nestingLevel++;
    }

    @Override
    public synchronized void unlock() {
        // An unmatched unlock leaves the level at zero instead of letting it go negative.
        if (nestingLevel > 0) {
            nestingLevel--;
        }
        if (nestingLevel == 0 && !pending.isEmpty()) {
            List<CacheHandler.CacheOperationInfo<?, ?>> batch = new ArrayList<>();
            // The markers make CacheHandler call the UI cache's lock before the batch and its
            // unlock after it.
            batch.add(new CacheHandler.CacheOperationInfo<Object, Object>(CacheHandler.CacheOperation.LOCK_NOTIFICATION, null, null));
            batch.addAll(pending);
            batch.add(new CacheHandler.CacheOperationInfo<Object, Object>(CacheHandler.CacheOperation.UNLOCK_NOTIFICATION, null, null));
            pending.clear();
            cacheHandler.sendOperations(batch);
        }
    }

    private void send(CacheHandler.CacheOperationInfo<?, ?> operation) {
        pending.add(operation);
        // When unlocked, the operation goes out alone in its own message, with no notification
        // markers.
        if (nestingLevel == 0) {
            List<CacheHandler.CacheOperationInfo<?, ?>> batch = new ArrayList<>(pending);
            pending.clear();
            cacheHandler.sendOperations(batch);
        }
    }

    private void clearLocal() {
        for (Map<Object, Object> map : objects.values()) {
            map.clear();
        }
        for (IndexHolder<?, ?> indexHolder : indexHolders.values()) {
            indexHolder.clear();
        }
    }

    private Map<Object, Object> objectsOf(Class<?> clazz) {
        Map<Object, Object> map = objects.get(clazz);
        if (map == null) {
            map = new HashMap<>();
            objects.put(clazz, map);
        }
        return map;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void index(Class<?> clazz, Object data) {
        // Raw types are used because the holder's type arguments are unknown here. Objects of a
        // class given a holder must be Comparable, or the cast fails; null data is skipped.
        IndexHolder indexHolder = indexHolders.get(clazz);
        if (indexHolder != null && data != null) {
            indexHolder.put((Comparable) data);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void unindex(Class<?> clazz, Object data) {
        IndexHolder indexHolder = indexHolders.get(clazz);
        if (indexHolder != null && data != null) {
            indexHolder.remove((Comparable) data);
        }
    }
}
