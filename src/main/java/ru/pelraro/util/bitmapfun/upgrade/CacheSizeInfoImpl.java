/*
 * Reports the image loader's memory cache size and the mail cache's item count for the
 * CacheSizeInfo interface, reading both through the application object on each call.
 */
package ru.pelraro.util.bitmapfun.upgrade;

import android.content.Context;

import ru.pelraro.MailApplication;
import ru.pelraro.imageloader.CacheSizeInfo;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.utils.Locator;

public class CacheSizeInfoImpl implements CacheSizeInfo {

    private final MailApplication application;

    public CacheSizeInfoImpl(Context context) {
        // The application context must be a MailApplication; any other type makes this cast throw
        // ClassCastException.
        this.application = (MailApplication) context.getApplicationContext();
    }

    public static CacheSizeInfo create(Context context) {
        return new CacheSizeInfoImpl(context);
    }

    @Override
    public long getCacheSize() {
        // The repository is looked up on every call rather than held in a field.
        return Locator.from(application).locate(ImageLoaderRepository.class).getMemoryCacheSize();
    }

    @Override
    public int getCachedItemsCount() {
        return application.getDataManager().getMailCache().sizeAll();
    }
}
