package ru.pelraro.utils;

import java.io.File;

public final class MemoryUtils {

    private MemoryUtils() {
    }

    /**
     * The heap still available to the app: its limit less what is in use.
     */
    public static long getAvailableMemory() {
        Runtime runtime = Runtime.getRuntime();
        return runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory());
    }

    /**
     * The bytes that may still be written in the directory's file system.
     */
    public static long getAvailableBytes(File directory) {
        return directory.getUsableSpace();
    }
}
