/*
 * Decodes input streams into sticker bitmaps for Glide. It accepts whatever Glide's stream bitmap
 * decoder accepts, lets that decoder do the work at the requested size, and wraps the bitmap in a
 * BitmapWithDimensions built with the app resources. The private resource class reports the
 * bitmap's byte size to Glide's caches and prepares the bitmap for drawing when initialized. When
 * recycled, it puts the bitmap back into the shared pool.
 */
package ru.pelraro.imageloader;

import android.content.res.Resources;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder;
import com.bumptech.glide.util.Util;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a sticker stream with Glide's bitmap decoder and wraps the bitmap with its size; the
 * bitmap goes back to the pool when Glide recycles the resource.
 */
public class BitmapWrapperDecoder implements ResourceDecoder<InputStream, StickersImageLoader.BitmapWithDimensions> {

    private final StreamBitmapDecoder decoder;
    private final Resources resources;
    private final BitmapPool bitmapPool;

    public BitmapWrapperDecoder(StreamBitmapDecoder decoder, Resources resources, BitmapPool bitmapPool) {
        this.decoder = decoder;
        this.resources = resources;
        this.bitmapPool = bitmapPool;
    }

    @Override
    public boolean handles(@NonNull InputStream source, @NonNull Options options) throws IOException {
        // Delegating means this decoder never claims a stream the bitmap decoder cannot read, so
        // Glide can offer that stream to its other decoders.
        return decoder.handles(source, options);
    }

    @Nullable
    @Override
    public Resource<StickersImageLoader.BitmapWithDimensions> decode(@NonNull InputStream source, int width, int height,
                                                                     @NonNull Options options) throws IOException {
        // A null from the inner decoder means nothing was decoded, and passing the null on tells
        // Glide this decoder produced no resource.
        Resource<Bitmap> bitmap = decoder.decode(source, width, height, options);
        if (bitmap == null) {
            return null;
        }
        // The inner Resource<Bitmap> is not kept; from here on the new resource owns the bitmap
        // and returns it to the pool itself.
        return new BitmapWithDimensionsResource(new StickersImageLoader.BitmapWithDimensions(resources, bitmap.get()), bitmapPool);
    }

    private static final class BitmapWithDimensionsResource
            implements Resource<StickersImageLoader.BitmapWithDimensions>, Initializable {

        private final StickersImageLoader.BitmapWithDimensions drawable;
        private final BitmapPool bitmapPool;

        BitmapWithDimensionsResource(StickersImageLoader.BitmapWithDimensions drawable, BitmapPool bitmapPool) {
            this.drawable = drawable;
            this.bitmapPool = bitmapPool;
        }

        @NonNull
        @Override
        public Class<StickersImageLoader.BitmapWithDimensions> getResourceClass() {
            return StickersImageLoader.BitmapWithDimensions.class;
        }

        @NonNull
        @Override
        public StickersImageLoader.BitmapWithDimensions get() {
            return drawable;
        }

        @Override
        public int getSize() {
            // Glide weighs this entry in its memory cache by the bitmap's byte size as Glide's own
            // utility counts it.
            return Util.getBitmapByteSize(drawable.getBitmap());
        }

        @Override
        public void recycle() {
            // After this the pool may hand the bitmap to a later decode, so the wrapper must not
            // be drawn again.
            bitmapPool.put(drawable.getBitmap());
        }

        @Override
        public void initialize() {
            // Glide calls this after decoding, off the main thread; prepareToDraw lets the
            // platform get the bitmap ready before its first draw.
            drawable.getBitmap().prepareToDraw();
        }
    }
}
