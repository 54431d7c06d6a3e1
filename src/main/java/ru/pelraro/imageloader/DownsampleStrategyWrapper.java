package ru.pelraro.imageloader;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

/**
 * The downsample strategies the app picks from, each standing for Glide's strategy of that name.
 */
public enum DownsampleStrategyWrapper {
    DEFAULT(DownsampleStrategy.DEFAULT),
    CENTER_OUTSIDE(DownsampleStrategy.CENTER_OUTSIDE);

    private final DownsampleStrategy strategy;

    DownsampleStrategyWrapper(DownsampleStrategy strategy) {
        this.strategy = strategy;
    }

    public DownsampleStrategy getStrategy() {
        return strategy;
    }
}
