/*
 * Lets Glide turn a decoded sticker resource into a BitmapDrawable resource, so a request for a
 * BitmapDrawable can be served by the sticker decoder's output.
 */
package ru.pelraro.imageloader;

import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapDrawableResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

/**
 * Hands a decoded sticker to requests that want a plain BitmapDrawable, sharing its bitmap.
 */
public class BitmapWithDimensionsTranscoder implements ResourceTranscoder<StickersImageLoader.BitmapWithDimensions, BitmapDrawable> {

    /**
     * Pool that the produced resource hands its bitmap back to when Glide recycles it.
     */
    private final BitmapPool bitmapPool;

    public BitmapWithDimensionsTranscoder(BitmapPool bitmapPool) {
        this.bitmapPool = bitmapPool;
    }

    @Nullable
    @Override
    public Resource<BitmapDrawable> transcode(@NonNull Resource<StickersImageLoader.BitmapWithDimensions> toTranscode,
                                              @NonNull Options options) {
        // The wrapper object itself is passed in as the drawable, so no new bitmap is made. The
        // result's size and recycling are worked out over that same bitmap and the given pool.
        return new BitmapDrawableResource(toTranscode.get(), bitmapPool);
    }
}
