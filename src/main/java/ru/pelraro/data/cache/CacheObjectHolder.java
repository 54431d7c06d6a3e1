package ru.pelraro.data.cache;

/**
 * An object of the cache with the id it is kept under; the object may be null where only the id
 * counts, as in a removal.
 */
public class CacheObjectHolder<T, ID> {

    private final ID id;

    private final T object;

    public CacheObjectHolder(ID id, T object) {
        this.id = id;
        this.object = object;
    }

    public ID getId() {
        return id;
    }

    public T getObject() {
        return object;
    }
}
