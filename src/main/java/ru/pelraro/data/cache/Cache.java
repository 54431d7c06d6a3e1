package ru.pelraro.data.cache;

/**
 * A cache of one kind of object kept under ids.
 */
public interface Cache<T, ID> {

    void refresh();

    void clear();

    void close();

    T get(ID key);

    void put(ID key, T item);

    /** Takes a new version of an object the cache holds. */
    void update(T item);

    void remove(ID key);

    int size();
}
