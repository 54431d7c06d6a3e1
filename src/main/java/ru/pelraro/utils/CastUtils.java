package ru.pelraro.utils;

import androidx.annotation.Nullable;

/**
 * Casts of hosts (activities, fragments, applications) to the interfaces they are expected to
 * implement, with a message that names both sides when they don't.
 */
public final class CastUtils {

    private CastUtils() {
    }

    /**
     * Throws ClassCastException naming the object and the type when the object does not implement
     * the type.
     */
    public static <T> T checkedCastTo(Object object, Class<T> type) {
        if (!type.isInstance(object)) {
            throw new ClassCastException(object + " must implement " + type.getName());
        }
        return type.cast(object);
    }

    public static <T> T cast(Object object, Class<T> type) {
        return checkedCastTo(object, type);
    }

    /** The object as the type, or null when it is null or not of the type. */
    @Nullable
    public static <T> T safeCast(@Nullable Object object, Class<T> type) {
        return type.isInstance(object) ? type.cast(object) : null;
    }

    @Nullable
    public static <T> T castOrNull(@Nullable Object object, Class<T> type) {
        return safeCast(object, type);
    }

    public static <T> T castTo(Object object, Class<T> type) {
        return checkedCastTo(object, type);
    }
}
