package ru.pelraro.data.cache;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Exact-match index: each key maps to its sorted values; a key whose list empties is dropped.
 */
public class HashMapIndex<K, V extends Comparable<V>> implements Index<K, V> {

    private final Map<K, SortedUniqueList<V>> map;

    public HashMapIndex() {
        this(new HashMap<>());
    }

    /** Subclasses choose the map that keeps the keys (a TreeMap keeps them in order). */
    protected HashMapIndex(Map<K, SortedUniqueList<V>> map) {
        this.map = map;
    }

    @Override
    public Index<K, V> copy() {
        return copyInto(new HashMapIndex<>());
    }

    protected Index<K, V> copyInto(HashMapIndex<K, V> target) {
        for (Map.Entry<K, SortedUniqueList<V>> entry : map.entrySet()) {
            target.map.put(entry.getKey(), entry.getValue().copy());
        }
        return target;
    }

    @Override
    public SortedUniqueList<V> get(K key) {
        return map.get(key);
    }

    @Override
    public void clear() {
        map.clear();
    }

    @Override
    public V put(K key, V value) {
        SortedUniqueList<V> list = map.get(key);
        if (list == null) {
            list = new SortedUniqueList<>();
            map.put(key, list);
        }
        list.add(value);
        return value;
    }

    @Override
    public void remove(K key, V value) {
        SortedUniqueList<V> list = map.get(key);
        if (list != null) {
            list.remove(value);
            if (list.isEmpty()) {
                map.remove(key);
            }
        }
    }

    /** Keys here have no parts, so only the key itself matches. */
    @Override
    public Collection<SortedUniqueList<V>> getByPrefix(K prefix) {
        SortedUniqueList<V> list = map.get(prefix);
        return list == null ? Collections.<SortedUniqueList<V>>emptyList() : Collections.singletonList(list);
    }

    @Override
    public Set<K> keySet() {
        return map.keySet();
    }

    @Override
    public Collection<SortedUniqueList<V>> values() {
        return map.values();
    }
}
