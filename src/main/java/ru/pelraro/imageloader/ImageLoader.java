package ru.pelraro.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import ru.pelraro.mailbox.cmd.Command;

/**
 * Loads images and avatars for one account (ImageLoaderRepository keeps one per account): the
 * avatar of an email, with the account's own email where none is given, and images by URL.
 */
public interface ImageLoader {

    /**
     * Where a loaded image came from (see DataSourceMapper).
     */
    enum ImageDataSource {
        LOCAL,
        REMOTE,
        DATA_DISK_CACHE,
        RESOURCE_DISK_CACHE,
        MEMORY_CACHE,
        UNKNOWN
    }

    /**
     * Told when a load succeeds, and from where the image came.
     */
    interface SuccessRequestListener {
        void onSuccess(@NonNull ImageDataSource source);
    }

    /** Avatar size in pixels that this loader asks for. */
    int getImageSize();

    /** Shows the avatar of this loader's own account. */
    void loadAvatar(ImageView imageView, @Nullable String name, Context context, @Nullable SuccessRequestListener listener);

    void loadAvatar(ImageView imageView, String email, @Nullable String name, Context context, @Nullable SuccessRequestListener listener);

    /** Shows the avatar from the given URL. */
    void loadAvatarWithName(ImageView imageView, String email, @Nullable String name, Context context, String avatarUrl, @Nullable SuccessRequestListener listener);

    /** Loads the avatar on the calling (background) thread, waiting up to timeoutMillis (0: no limit); null on failure. */
    @Nullable
    BitmapDrawable loadAvatarDrawable(String email, @Nullable String name, Context context, long timeoutMillis, @Nullable SuccessRequestListener listener);

    /** The avatar if the caches hold it, else null. */
    @Nullable
    BitmapDrawable getCachedAvatar(String email, @Nullable String name, Context context);

    void loadAvatarToCallback(String email, @Nullable String name, Context context, BaseBitmapDownloadedCallback callback, @Nullable SuccessRequestListener listener);

    void loadAvatarForScreen(ScreenConfig screenConfig, String email, @Nullable String name, Context context, @Nullable SafeAvatarLoader.SuccessLoadListener listener);

    void loadMappedAvatar(ImageView imageView, String email, @Nullable String name, Context context, BaseBitmapDownloadedCallback.Mapper mapper, @Nullable SuccessRequestListener listener);

    void loadAvatarToTarget(BitmapDownloadedCallback callback, String email, @Nullable String name, @Nullable String firstLetter, boolean useCacheOnly, @Nullable SuccessRequestListener listener);

    /** Loads an image by URL into the callback, sized width x height. */
    void loadImage(String url, BitmapDownloadedCallback callback, int width, int height, Context context, @Nullable SuccessRequestListener listener);

    void loadImage(String url, BitmapDownloadedCallback callback, RequestOptions options, Context context, @Nullable SuccessRequestListener listener);

    /** Loads an image through the given downloader, sized to a square of the given side. */
    void loadImage(Context context, BitmapDownloadedCallback callback, String url, int size, ImageDownloader downloader, @Nullable SuccessRequestListener listener);

    /** Like loadImage, with the account's credentials on the request. */
    void loadImageWithAuth(String url, BitmapDownloadedCallback callback, int width, int height, Context context, @Nullable SuccessRequestListener listener);

    void loadCloudImage(String uri, BitmapDownloadedCallback callback, int width, int height, Context context, @Nullable SuccessRequestListener listener);

    void loadMiniCloudImage(String uri, BitmapDownloadedCallback callback, int width, int height, Context context, @Nullable SuccessRequestListener listener);

    void loadRemoteImage(String uri, BitmapDownloadedCallback callback, int width, int height, Context context, @Nullable SuccessRequestListener listener);

    void loadLocalImage(String filePath, BitmapDownloadedCallback callback, int width, int height, Context context, @Nullable SuccessRequestListener listener);

    /** Loads a bitmap by URL for the listener; preload marks a load ahead of need, run at low priority. */
    void loadBitmap(String url, boolean preload, RequestListener<Bitmap> listener);

    void loadAuthorizedBitmap(String url, boolean preload, RequestListener<Bitmap> listener);

    /** Loads a content URI's bitmap sized for the target view and hands it to the delegate. */
    void requestBitmap(String uri, ImageView target, BitmapDownloadedCallbackDelegate delegate, DownsampleStrategyWrapper strategy, int width, int height, Context context, @Nullable SuccessRequestListener listener);

    /** Cancels the load into the view. */
    void clear(ImageView imageView);

    Command<?, ?> createRefreshCommand(Context context);

    Command<?, ?> createClearCacheCommand(Context context);

    Command<?, ?> createShrinkCommand(Context context);

    /** Ends this loader's pending loads. */
    void release();
}
