package ru.pelraro.data.cache;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

/**
 * Keeps the field indexes in a map that subclasses fill; entries are added and removed field by
 * field, or removed by object id across a field's whole index.
 */
public abstract class BaseIndexHolder<ID, T extends Comparable<T>> implements IndexHolder<ID, T>, SortedUniqueList.Evaluator<ID, T> {

    private final Map<CacheIndexField, Index<?, T>> indexMap = new EnumMap<>(CacheIndexField.class);

    protected Map<CacheIndexField, Index<?, T>> getIndexMap() {
        return indexMap;
    }

    @Override
    public Index<?, T> getIndex(CacheIndexField field) {
        return indexMap.get(field);
    }

    @SuppressWarnings("unchecked")
    protected void addIndexEntry(CacheIndexField field, Object key, T value) {
        Index<Object, T> index = (Index<Object, T>) indexMap.get(field);
        if (index != null && key != null) {
            index.put(key, value);
        }
    }

    @SuppressWarnings("unchecked")
    protected void removeIndexEntry(CacheIndexField field, Object key, T value) {
        Index<Object, T> index = (Index<Object, T>) indexMap.get(field);
        if (index != null && key != null) {
            index.remove(key, value);
        }
    }

    /** Removes every value kept under one of the ids from the field's index. */
    protected void removeIndexEntries(CacheIndexField field, Collection<ID> ids) {
        Index<?, T> index = indexMap.get(field);
        if (index != null) {
            for (SortedUniqueList<T> list : index.values()) {
                list.removeById(ids, this);
            }
        }
    }

    @Override
    public void clear() {
        for (Index<?, T> index : indexMap.values()) {
            index.clear();
        }
    }
}
