package ru.pelraro.utils;

import java.util.ArrayList;
import java.util.List;

public final class CollectionUtils {

    private CollectionUtils() {
    }

    /**
     * Cuts the list into consecutive parts of at most partSize elements, in order; the parts are
     * views of the list.
     */
    public static <T> List<List<T>> split(List<T> list, int partSize) {
        List<List<T>> parts = new ArrayList<>();
        for (int start = 0; start < list.size(); start += partSize) {
            parts.add(list.subList(start, Math.min(start + partSize, list.size())));
        }
        return parts;
    }

    /**
     * Decides whether an element is kept when a collection is filtered.
     */
    public interface Selector {
        boolean select(Object element);
    }
}
