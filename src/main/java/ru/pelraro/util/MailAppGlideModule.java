/*
 * Configures Glide for the app. applyOptions runs while Glide is being built and installs the disk
 * cache factory and an LRU memory cache, publishing that memory cache through Locator so other
 * code can reach the same instance. registerComponents then wires a decode path from InputStream
 * to StickersImageLoader.BitmapWithDimensions, then to BitmapDrawable, and adds a loader that
 * turns GlideModel requests into InputStreams. Both decode steps share Glide's bitmap and array
 * pools.
 */
package ru.pelraro.util;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemoryCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.target.ViewTarget;
import com.my.mail.R;

import java.io.InputStream;

import ru.pelraro.imageloader.BitmapWithDimensionsTranscoder;
import ru.pelraro.imageloader.BitmapWrapperDecoder;
import ru.pelraro.imageloader.GlideModelLoaderFactory;
import ru.pelraro.imageloader.StickersImageLoader;
import ru.pelraro.imageloader.models.GlideModel;
import ru.pelraro.utils.Locator;

@GlideModule
public class MailAppGlideModule extends AppGlideModule {

    /**
     * Builds a Downsampler from the registry's header parsers, the display metrics and Glide's
     * pools, then wraps it in a StreamBitmapDecoder. BitmapWrapperDecoder uses it to produce
     * BitmapWithDimensions.
     */
    private void registerStreamDecoder(@NonNull Context context, @NonNull Glide glide, @NonNull com.bumptech.glide.Registry registry) {
        Downsampler downsampler = new Downsampler(registry.getImageHeaderParsers(), context.getResources().getDisplayMetrics(),
                glide.getBitmapPool(), glide.getArrayPool());
        StreamBitmapDecoder streamBitmapDecoder = new StreamBitmapDecoder(downsampler, glide.getArrayPool());
        // prepend places this decoder ahead of any already registered for the same source and
        // resource types, so it is tried first.
        registry.prepend(InputStream.class, StickersImageLoader.BitmapWithDimensions.class,
                new BitmapWrapperDecoder(streamBitmapDecoder, context.getResources(), glide.getBitmapPool()));
    }

    /**
     * register appends this transcoder, which is the step that lets a BitmapWithDimensions result
     * be delivered as a BitmapDrawable.
     */
    private void registerBitmapTranscoder(@NonNull Glide glide, @NonNull com.bumptech.glide.Registry registry) {
        registry.register(StickersImageLoader.BitmapWithDimensions.class, BitmapDrawable.class,
                new BitmapWithDimensionsTranscoder(glide.getBitmapPool()));
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        // Glide's ViewTarget stores its request under this id rather than under the plain view
        // tag, which leaves View.setTag free for the app's own use.
        ViewTarget.setTagId(R.id.glide_custom_view_target_tag);
        builder.setDiskCache(new MailInternalDiskCacheFactory(context));
        // The memory cache size comes from MemorySizeCalculator's default heuristics for this
        // device's memory and screen.
        MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context)
                .build();
        LruResourceCache memoryCache = new LruResourceCache(calculator.getMemoryCacheSize());
        builder.setMemoryCache(memoryCache);
        // Registers the exact cache instance given to Glide, so code located through Locator sees
        // the same entries Glide uses.
        Locator.from(context).register(MemoryCache.class, memoryCache);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull com.bumptech.glide.Registry registry) {
        // The transcoder and decoder pair completes the path from InputStream through
        // BitmapWithDimensions to BitmapDrawable. The model loader is prepended so GlideModel
        // requests are served by this factory before any other loader.
        registerBitmapTranscoder(glide, registry);
        registerStreamDecoder(context, glide, registry);
        registry.prepend(GlideModel.class, InputStream.class, new GlideModelLoaderFactory(context.getApplicationContext()));
        super.registerComponents(context, glide, registry);
    }
}
