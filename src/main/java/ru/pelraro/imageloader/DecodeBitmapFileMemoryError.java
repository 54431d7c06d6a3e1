package ru.pelraro.imageloader;

/**
 * An image file that did not fit in the memory left when decoded; its message says how full the
 * image caches were at that moment.
 */
public class DecodeBitmapFileMemoryError extends OutOfMemoryError {

    DecodeBitmapFileMemoryError(String message) {
        super(message);
    }

    /**
     * What is known where the decoding failed: the file and the size asked for.
     */
    public static class Builder {
        private final String path;
        private final int width;
        private final int height;

        public Builder(String path, int width, int height) {
            this.path = path;
            this.width = width;
            this.height = height;
        }

        public DecodeBitmapFileMemoryError build(CacheSizeInfo cacheSizeInfo) {
            return new DecodeBitmapFileMemoryError("Out of memory decoding " + path + " to " + width + "x" + height
                    + "; image cache: " + cacheSizeInfo.getCachedItemsCount() + " items, "
                    + cacheSizeInfo.getCacheSize() + " bytes");
        }
    }

    /**
     * Carries the builder up to a caller that can reach the caches and build the error.
     */
    public static class HolderException extends RuntimeException {
        private final Builder builder;

        public HolderException(Builder builder, OutOfMemoryError cause) {
            super(cause);
            this.builder = builder;
        }

        public Builder getBuilder() {
            return builder;
        }
    }
}
