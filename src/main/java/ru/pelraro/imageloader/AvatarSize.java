/*
 * Supported square avatar edges in pixels, with a way to round any requested edge to one of them.
 */
package ru.pelraro.imageloader;

public enum AvatarSize {
    IMAGE_SIZE_32x32(32),
    IMAGE_SIZE_45x45(45),
    IMAGE_SIZE_90x90(90),
    IMAGE_SIZE_180x180(180);

    private final int size;

    AvatarSize(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }

    /**
     * Rounds up to the smallest supported edge at least as large: 40 gives 45, 91 gives 180;
     * anything above 180 still gives 180, and zero or negative gives 32.
     */
    public static int getBestAvatarImageSize(int size) {
        return size <= AvatarSize.IMAGE_SIZE_32x32.getSize() ? AvatarSize.IMAGE_SIZE_32x32.getSize() :
                size <= AvatarSize.IMAGE_SIZE_45x45.getSize() ? AvatarSize.IMAGE_SIZE_45x45.getSize() :
                        size <= AvatarSize.IMAGE_SIZE_90x90.getSize() ? AvatarSize.IMAGE_SIZE_90x90.getSize() :
                                AvatarSize.IMAGE_SIZE_180x180.getSize();
    }
}
