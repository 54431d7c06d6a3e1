package ru.pelraro.imageloader;

/**
 * How much the image cache holds: its size in bytes and its number of entries.
 */
public interface CacheSizeInfo {

    long getCacheSize();

    int getCachedItemsCount();
}
