package ru.pelraro.omicron.segment;

import java.util.Collections;
import java.util.Map;

public class SegmentsHolder {

    /**
     * Gives the segments (name to value) that the server put the user in.
     */
    public interface SegmentsProvider {
        Map<String, String> getSegments();
    }

    private static SegmentsProvider provider;

    private SegmentsHolder() {
    }

    /**
     * The lock guards reads of the static provider; a null provider or null map both give an empty
     * immutable map.
     */
    public static Map<String, String> getSegments() {
        synchronized (SegmentsHolder.class) {
            if (provider != null) {
                final Map<String, String> map = provider.getSegments();
                //noinspection ConstantConditions
                return map == null ? Collections.<String, String>emptyMap() : map;
            } else {
                return Collections.emptyMap();
            }
        }
    }
}
