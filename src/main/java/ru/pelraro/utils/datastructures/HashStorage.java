package ru.pelraro.utils.datastructures;

import java.util.HashMap;
import java.util.Map;

/**
 * Remembers the last hash seen for each key, to tell whether a keyed value changed since it was
 * last handled.
 */
public class HashStorage<K> {

    private final Map<K, Integer> hashes = new HashMap<>();

    /**
     * Stores the hash for the key and tells whether it is new: true when the key had no hash or a
     * different one, false when the same hash was already stored.
     */
    public synchronized boolean putIfHasNotEqualHash(K key, int hash) {
        Integer previous = hashes.put(key, hash);
        return previous == null || previous != hash;
    }
}
