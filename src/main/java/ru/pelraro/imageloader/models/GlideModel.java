/*
 * Glide cache key that carries image parameters and an optional downloader, where only the
 * parameters count for identity. equals, hashCode and the disk cache key all come from
 * imageParameters alone. Two models with equal parameters but different downloaders therefore
 * share one memory and disk cache entry, and the downloader only rides along for whoever loads the
 * image.
 */
package ru.pelraro.imageloader.models;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Key;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.Objects;

import ru.pelraro.imageloader.ImageDownloader;
import ru.pelraro.imageloader.ImageParameters;

public class GlideModel implements Key {
    private final ImageParameters imageParameters;

    /**
     * May be null; getImageDownloader returns the null unchanged.
     */
    @Nullable
    private final ImageDownloader imageDownloader;

    public GlideModel(ImageParameters imageParameters, @Nullable ImageDownloader imageDownloader) {
        this.imageParameters = imageParameters;
        this.imageDownloader = imageDownloader;
    }

    @Nullable
    public ImageDownloader getImageDownloader() {
        return imageDownloader;
    }

    public ImageParameters getImageParameters() {
        return imageParameters;
    }

    @Override
    public boolean equals(Object o) {
        if(this == o) return true;
        if(o == null || getClass() != o.getClass()) return false;
        GlideModel that = (GlideModel) o;
        return Objects.equals(imageParameters, that.imageParameters);
    }

    @Override
    public int hashCode() {
        return Objects.hash(imageParameters);
    }

    @Override
    public String toString() {
        return "GlideModel{" +
                "mImageParameters=" + imageParameters +
                '}';
    }

    /**
     * The disk key is the 4 bytes of imageParameters.hashCode() in big-endian order (Integer.SIZE
     * / Byte.SIZE = 32 / 8 = 4); for example, a hash of 258 feeds the bytes 00 00 01 02. A null
     * imageParameters throws NullPointerException here.
     */
    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ByteBuffer.allocate(Integer.SIZE / Byte.SIZE).putInt(imageParameters.hashCode()).array());
    }
}
