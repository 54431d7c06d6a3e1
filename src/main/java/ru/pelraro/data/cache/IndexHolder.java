package ru.pelraro.data.cache;

import java.util.Collection;

/**
 * The field indexes of one cached class; the objects are kept under the ids that
 * {@link #evaluate} gives.
 */
public interface IndexHolder<ID, T extends Comparable<T>> {

    IndexHolder<ID, T> copy();

    Index<?, T> getIndex(CacheIndexField field);

    /** The id the object is kept under. */
    ID evaluate(T obj);

    void put(T obj);

    void remove(T obj);

    /** Re-indexes the objects of the holders, dropping what was indexed under their ids. */
    void putAll(Collection<CacheObjectHolder<T, ID>> holders);

    void clear();
}
