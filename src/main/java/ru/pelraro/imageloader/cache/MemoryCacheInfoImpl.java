package ru.pelraro.imageloader.cache;

import com.bumptech.glide.load.engine.cache.MemoryCache;

/**
 * Implementation of {@link MemoryCacheInfo}.
 * Wraps {@link MemoryCache} and proxy getMaxSize method.
 */
public class MemoryCacheInfoImpl implements MemoryCacheInfo {

    /**
     * Exposes only the maximum size of Glide's memory cache.
     */
    private final MemoryCache cache;

    public MemoryCacheInfoImpl(MemoryCache cache) {
        this.cache = cache;
    }

    @Override
    public long getMaxSize() {
        return cache.getMaxSize();
    }
}
