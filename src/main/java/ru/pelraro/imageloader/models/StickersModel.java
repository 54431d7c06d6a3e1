/*
 * Glide cache key for stickers that carries parameters, a downloader and a cache-only flag.
 * Identity and the disk cache key depend only on imageParameters. Models that differ only in
 * downloader or useCacheOnly compare equal and map to one cache entry. toString, by contrast,
 * prints all three fields.
 */
package ru.pelraro.imageloader.models;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.Objects;

import ru.pelraro.imageloader.ImageDownloader;
import ru.pelraro.imageloader.ImageParameters;

public class StickersModel implements Key {
    private ImageParameters imageParameters;
    private ImageDownloader imageDownloader;
    /**
     * Read through isUseCacheOnly; left out of equals, hashCode and the disk key.
     */
    private boolean useCacheOnly;

    /**
     * Leaves every field at its default (null, null, false): two such models compare equal, and
     * updateDiskCacheKey on one throws NullPointerException.
     */
    public StickersModel() {
    }

    public StickersModel(ImageParameters imageParameters, ImageDownloader imageDownloader, boolean useCacheOnly) {
        this.imageParameters = imageParameters;
        this.imageDownloader = imageDownloader;
        this.useCacheOnly = useCacheOnly;
    }

    public ImageParameters getImageParameters() {
        return imageParameters;
    }

    public boolean isUseCacheOnly() {
        return useCacheOnly;
    }

    @Override
    public boolean equals(Object o) {
        if(this == o) return true;
        if(o == null || getClass() != o.getClass()) return false;
        StickersModel that = (StickersModel) o;
        return Objects.equals(imageParameters, that.imageParameters);
    }

    @Override
    public int hashCode() {
        return Objects.hash(imageParameters);
    }

    @Override
    public String toString() {
        return "StickersModel{" +
                "mImageParameters=" + imageParameters +
                ", mImageDownloader=" + imageDownloader +
                ", mUseCacheOnly=" + useCacheOnly +
                '}';
    }

    /**
     * Feeds the same 4-byte big-endian hash as the image model, so both key types with equal
     * parameter hashes write identical digest input.
     */
    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ByteBuffer.allocate(Integer.SIZE / Byte.SIZE).putInt(imageParameters.hashCode()).array());
    }
}
