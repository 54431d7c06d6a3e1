package ru.pelraro.data.cache;

import java.util.Collection;
import java.util.Set;

/**
 * One field's index of the cache: each key maps to the sorted values that carry it.
 */
public interface Index<K, V extends Comparable<V>> {

    /** A copy that can change without touching this index. */
    Index<K, V> copy();

    SortedUniqueList<V> get(K key);

    void clear();

    V put(K key, V value);

    void remove(K key, V value);

    /** The value lists of every key that starts with the prefix (the key itself where keys have no parts). */
    Collection<SortedUniqueList<V>> getByPrefix(K prefix);

    Set<K> keySet();

    Collection<SortedUniqueList<V>> values();
}
