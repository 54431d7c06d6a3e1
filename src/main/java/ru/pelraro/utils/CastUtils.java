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


    /** The object as the type, or null when it is null or not of the type. */
    @Nullable
    public static <T> T safeCast(@Nullable Object object, Class<T> type) {
        return type.isInstance(object) ? type.cast(object) : null;
    }


}
