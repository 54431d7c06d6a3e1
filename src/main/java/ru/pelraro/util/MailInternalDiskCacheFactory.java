/*
 * Glide disk cache factory that hands back the GlideDiskLruCacheWrapper instance registered in
 * Locator.
 */
package ru.pelraro.util;

import android.content.Context;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.cache.DiskCache;

import ru.pelraro.imageloader.cache.GlideDiskLruCacheWrapper;
import ru.pelraro.utils.Locator;

public class MailInternalDiskCacheFactory implements DiskCache.Factory {

    private final Context appContext;

    MailInternalDiskCacheFactory(Context context) {
        // Keeps only the application context, so the factory does not hold on to an Activity that
        // was passed in.
        appContext = context.getApplicationContext();
    }

    @Override
    @Nullable
    public DiskCache build() {
        // build returns whatever Locator holds for GlideDiskLruCacheWrapper. Glide requires the
        // result to be a DiskCache, or null.
        return Locator.from(appContext).locate(GlideDiskLruCacheWrapper.class);
    }
}
