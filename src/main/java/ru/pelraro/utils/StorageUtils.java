package ru.pelraro.utils;

import android.content.Context;

/**
 * The size of the storage that holds the app's data.
 */
public final class StorageUtils {

    private StorageUtils() {
    }

    public static long getTotalSpace(Context context) {
        return context.getFilesDir().getTotalSpace();
    }

    public static long getFreeSpace(Context context) {
        return context.getFilesDir().getUsableSpace();
    }
}
