package ru.pelraro.utils;

import java.util.Arrays;

/**
 * Arrays grown by copying.
 */
public final class ArrayUtils {

    private ArrayUtils() {
    }


    public static <T> T[] concat(T[] first, T[] second) {
        T[] result = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }

    public static <T> boolean contains(T[] array, T element) {
        for (T item : array) {
            if (item == null ? element == null : item.equals(element)) {
                return true;
            }
        }
        return false;
    }
}
