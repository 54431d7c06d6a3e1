/*
 * Comparator that defers to the first item's compareTo. It is serializable, and a null first item
 * fails with NullPointerException.
 */
package ru.pelraro.utils.datastructures;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Orders comparable items by their own compareTo.
 */
class NaturalOrderComparator<T extends Comparable<T>> implements Comparator<T>, Serializable {
    private static final long serialVersionUID = 1L;

    @Override
    public int compare(T first, T second) {
        return first.compareTo(second);
    }
}
