package ru.pelraro.data.cache;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Set;
import java.util.TreeMap;

/**
 * Index over ordered keys (dates), kept in key order.
 */
public class EqualsAndGreaterIndex<K, V extends Comparable<V>> implements Index<K, V> {

    private final NavigableMap<K, SortedUniqueList<V>> map = new TreeMap<>();

    public EqualsAndGreaterIndex() {
    }

    private EqualsAndGreaterIndex(Map<K, SortedUniqueList<V>> source) {
        for (Map.Entry<K, SortedUniqueList<V>> entry : source.entrySet()) {
            map.put(entry.getKey(), entry.getValue().copy());
        }
    }

    @Override
    public Index<K, V> copy() {
        return new EqualsAndGreaterIndex<>(map);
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
