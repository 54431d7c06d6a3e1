package ru.pelraro.data.cache;

import java.util.TreeMap;

/**
 * Index over ordered keys (dates), kept in key order.
 */
public class EqualsAndGreaterIndex<K, V extends Comparable<V>> extends HashMapIndex<K, V> {

    public EqualsAndGreaterIndex() {
        super(new TreeMap<>());
    }

    @Override
    public Index<K, V> copy() {
        return copyInto(new EqualsAndGreaterIndex<>());
    }
}
