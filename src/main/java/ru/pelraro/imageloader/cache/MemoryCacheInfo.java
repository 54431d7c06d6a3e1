package ru.pelraro.imageloader.cache;

/**
 * Interface provides information about Memory cache.
 */
public interface MemoryCacheInfo {

    /**
     * Maximum size of the memory cache.
     */
    long getMaxSize();
}
