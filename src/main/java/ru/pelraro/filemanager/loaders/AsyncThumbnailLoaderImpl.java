/*
 * Loads thumbnails into image views through the shared image loader found via the Locator, and
 * reports each result to the caller's callback as a drawable, or as null on failure. One instance
 * is kept and created lazily by getInstance on the main thread. The loader requests the bitmap by
 * the thumbnail's content URI with the requested size. A downsample strategy stored by
 * setDownsampleStrategy applies to every later request, and a stored null falls back to the
 * default strategy.
 */
package ru.pelraro.filemanager.loaders;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.pelraro.filemanager.thumbsource.Thumbnail;
import ru.pelraro.imageloader.BitmapDownloadedCallbackDelegate;
import ru.pelraro.imageloader.DownsampleStrategyWrapper;
import ru.pelraro.imageloader.ImageLoader;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logLevel = Level.D, logTag = "AsyncThumbnailLoader")
public class AsyncThumbnailLoaderImpl implements AsyncThumbnailLoader {

    /**
     * Single shared instance, created by the first getInstance call and kept for the life of the
     * process.
     */
    private static AsyncThumbnailLoaderImpl instance;
    private DownsampleStrategyWrapper downsampleStrategy = DownsampleStrategyWrapper.DEFAULT;

    private Context context;
    private ImageLoader imageLoader;

    private AsyncThumbnailLoaderImpl(Context appContext) {
        this.context = appContext;
        // The image loader is looked up once here, and every request made by this instance reuses
        // it.
        this.imageLoader = Locator.from(appContext).locate(ImageLoaderRepository.class).getImageLoader();
    }

    @MainThread
    public static AsyncThumbnailLoader getInstance(Context context) {
        // The application context is stored rather than the one passed in, so the long-lived
        // instance holds no reference to a shorter-lived context such as an activity.
        if (instance == null) {
            instance = new AsyncThumbnailLoaderImpl(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Load a thumbnail associated with some view.
     * @param requestedThumbnail thumbnail to load
     */
    @MainThread
    @Override
    public <Target extends ImageView> void loadThumbnail(
            final Thumbnail requestedThumbnail,
            final Target target, int requestedWidth, int requestedHeight,
            final ThumbnailLoadCallback callback, long timeout) {
        // Covers a null stored by setDownsampleStrategy, so the image loader always receives a
        // non-null strategy.
        DownsampleStrategyWrapper strategy = downsampleStrategy == null
                ? DownsampleStrategyWrapper.DEFAULT
                : downsampleStrategy;
        imageLoader.requestBitmap(requestedThumbnail.getContentUri(), target, new BitmapDownloadedCallbackDelegate() {
            @Override
            public void onBitmapDownloaded(@NonNull Bitmap resource) {
                // Wrapping the bitmap with the target's resources gives the drawable the view's
                // display density.
                callback.onThumbnailLoaded(new BitmapDrawable(target.getResources(), resource), requestedThumbnail, target);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // A failure is reported through the same callback method with a null drawable, so
                // callers detect failure by checking for null; the loader's error drawable is
                // dropped.
                callback.onThumbnailLoaded(null, requestedThumbnail, target);
            }}, strategy, requestedWidth, requestedHeight, context, null);
    }

    @MainThread
    @Override
    public void setDownsampleStrategy(DownsampleStrategyWrapper strategy) {
        // Takes effect from the next loadThumbnail call; requests already passed to the image
        // loader keep the strategy they were given.
        downsampleStrategy = strategy;
    }
}
