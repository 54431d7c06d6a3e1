package ru.pelraro.imageloader;

/**
 * The screen an avatar is loaded for: its size in pixels and whether it is a tablet in landscape,
 * which decides between a full-size picture and a small round one.
 */
public class ScreenConfig {
    private final int height;
    private final int width;
    private final boolean tablet;
    private final boolean landscape;

    public ScreenConfig(int height, int width, boolean tablet, boolean landscape) {
        this.height = height;
        this.width = width;
        this.tablet = tablet;
        this.landscape = landscape;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public boolean isTablet() {
        return tablet;
    }

    public boolean isLandscape() {
        return landscape;
    }
}
