package ru.pelraro.utils.streams;

import java.util.Collection;

/**
 * Small text helpers.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * The items separated by ", ", e.g. [a, b] gives "a, b".
     */
    public static String join(Collection<?> items) {
        StringBuilder builder = new StringBuilder();
        boolean first = true;
        for (Object item : items) {
            if (!first) {
                builder.append(", ");
            }
            first = false;
            builder.append(item);
        }
        return builder.toString();
    }
}
