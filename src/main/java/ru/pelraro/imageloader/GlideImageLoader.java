/*
 * Every public load builds ImageParameters and picks a downloader from the factory, and
 * bitmapRequest pairs the two in a GlideModel and adds the success adapter. Avatar parameters
 * carry the account and the exact size. avatarRequest then fixes the decoded edge to that size and
 * adds the default avatar as the error image. Loads shown in a view are held through the view.
 * Loads with no view (submitted futures and the screen-avatar target) are tracked in
 * pendingTargets until they finish or release clears them. The blocking calls wait on a future
 * through awaitDrawable.
 */
package ru.pelraro.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import ru.pelraro.imageloader.cache.GlideDiskLruCacheWrapper;
import ru.pelraro.imageloader.cache.MemoryCacheInfoImpl;
import ru.pelraro.imageloader.cmd.ClearAvatarInCacheCmd;
import ru.pelraro.imageloader.cmd.RemoveCacheCommand;
import ru.pelraro.imageloader.cmd.RemoveRedundantImageParamsCommand;
import ru.pelraro.imageloader.downloader.ImageDownloaderFactoryImpl;
import ru.pelraro.imageloader.models.GlideModel;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * The image loader of one account (or of no account: the default loader) over Glide. Each image
 * is a GlideModel: its parameters (the key of the disk cache entry, in the account's own disk
 * cache for avatars) and the downloader that fetches it (see GlideModelLoaderFactory).
 */
@LogConfig(logLevel = Level.D, logTag = "GlideImageLoader")
public class GlideImageLoader implements ImageLoader {

    private static final Log log = Log.getLog(GlideImageLoader.class);

    private final Context context;
    private final GlideDiskLruCacheWrapper diskCache;
    private final ImageDownloaderFactoryImpl downloaderFactory;
    private final MemoryCacheInfoImpl memoryCacheInfo;
    /**
     * Edge in pixels of avatars loaded into views and returned as drawables. Only the avatar
     * address rounds it to a supported size; the decoded bitmap keeps this exact edge.
     */
    private final int imageSize;
    /**
     * Edge of the small round avatar that loadAvatarForScreen loads for a tablet in landscape.
     */
    private final int loadingImageSize;
    private final int placeholderRes;
    /**
     * Shown when an avatar load fails, and set directly when there is no avatar address at all.
     */
    private final int defaultAvatarRes;
    private final AvatarUrlCreator avatarUrlCreator;
    /**
     * Written into avatar and authorized-image parameters and passed to the cache commands; null
     * for the loader with no account.
     */
    @Nullable
    private final String account;
    /**
     * Used only by the refresh command.
     */
    private final UpdatedImagesInfo updatedImagesInfo;
    /**
     * Loads that no view holds (futures and custom targets), ended by release.
     */
    private final Set<Target<?>> pendingTargets = Collections.synchronizedSet(
            Collections.newSetFromMap(new WeakHashMap<Target<?>, Boolean>()));

    public GlideImageLoader(Context context, GlideDiskLruCacheWrapper diskCache,
                            ImageDownloaderFactoryImpl downloaderFactory, MemoryCacheInfoImpl memoryCacheInfo,
                            int imageSize, int loadingImageSize, int placeholderRes, int defaultAvatarRes,
                            AvatarUrlCreator avatarUrlCreator, @Nullable String account,
                            UpdatedImagesInfo updatedImagesInfo) {
        // Keeping the application context means no activity is held, and Glide.with(context) ties
        // every request to the application rather than to a screen, so loads are not paused or
        // cleared when a screen stops.
        this.context = context.getApplicationContext();
        this.diskCache = diskCache;
        this.downloaderFactory = downloaderFactory;
        this.memoryCacheInfo = memoryCacheInfo;
        this.imageSize = imageSize;
        this.loadingImageSize = loadingImageSize;
        this.placeholderRes = placeholderRes;
        this.defaultAvatarRes = defaultAvatarRes;
        this.avatarUrlCreator = avatarUrlCreator;
        this.account = account;
        this.updatedImagesInfo = updatedImagesInfo;
    }

    @Override
    public int getImageSize() {
        return imageSize;
    }

    @Override
    public void loadAvatar(ImageView imageView, @Nullable String name, Context context, @Nullable SuccessRequestListener listener) {
        // The loader's own account is passed as the email, so this loads the account holder's
        // avatar; for the default loader that email is null.
        loadAvatar(imageView, account, name, context, listener);
    }

    @Override
    public void loadAvatar(ImageView imageView, String email, @Nullable String name, Context context, @Nullable SuccessRequestListener listener) {
        loadAvatarToCallback(email, name, context, new BaseBitmapDownloadedCallback(imageView), listener);
    }

    @Override
    public void loadAvatarWithName(ImageView imageView, String email, @Nullable String name, Context context, String avatarUrl, @Nullable SuccessRequestListener listener) {
        BaseBitmapDownloadedCallback callback = new BaseBitmapDownloadedCallback(imageView);
        // The given address is used as is rather than built from email and name, though email and
        // name still go into the parameters.
        callback.setPlaceholderRes(placeholderRes);
        avatarRequest(avatarParameters(avatarUrl, email, name, imageSize), listener).into(callback);
    }

    @Nullable
    @Override
    public BitmapDrawable loadAvatarDrawable(String email, @Nullable String name, Context context, long timeoutMillis, @Nullable SuccessRequestListener listener) {
        // Blocks the calling thread; null means there was no address, the wait timed out or the
        // load failed.
        ImageParameters parameters = avatarParameters(email, name, imageSize);
        if (parameters == null) {
            return null;
        }
        return awaitDrawable(avatarRequest(parameters, listener), timeoutMillis);
    }

    @Nullable
    @Override
    public BitmapDrawable getCachedAvatar(String email, @Nullable String name, Context context) {
        ImageParameters parameters = avatarParameters(email, name, imageSize);
        if (parameters == null) {
            return null;
        }
        // onlyRetrieveFromCache makes a cache miss fail instead of downloading, so the unlimited
        // wait covers only memory and disk cache reads.
        return awaitDrawable(avatarRequest(parameters, null).onlyRetrieveFromCache(true), 0);
    }

    @Override
    public void loadAvatarToCallback(String email, @Nullable String name, Context context, BaseBitmapDownloadedCallback callback, @Nullable SuccessRequestListener listener) {
        callback.setPlaceholderRes(placeholderRes);
        loadAvatarToTarget(callback, email, name, null, false, listener);
    }

    /**
     * A phone or a tablet held upright shows the picture across the screen; a tablet in landscape
     * shows a small round one.
     */
    @Override
    public void loadAvatarForScreen(ScreenConfig screenConfig, String email, @Nullable String name, Context context, @Nullable final SafeAvatarLoader.SuccessLoadListener listener) {
        // For example, a phone 1080 px wide decodes a 1080x1080 bitmap from the maximum-size
        // address.
        final boolean big = !(screenConfig.isTablet() && screenConfig.isLandscape());
        int size = big ? screenConfig.getWidth() : loadingImageSize;
        // In the small case only the address is rounded up; the bitmap itself is decoded at
        // loadingImageSize.
        String url = big ? avatarUrlCreator.getMaxSizeAvatarUrl(email, name)
                : avatarUrlCreator.getAvatarUrl(email, name, AvatarSize.getBestAvatarImageSize(size));
        ImageParameters parameters = avatarParameters(url, email, name, size);
        if (parameters == null) {
            return;
        }
        // With no view to hold it, this target is tracked in pendingTargets until it gets its
        // bitmap or is cleared, so release can cancel it.
        CustomTarget<Bitmap> target = new CustomTarget<Bitmap>(size, size) {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // Removed as soon as the bitmap arrives, so a later release does not clear this
                // target.
                pendingTargets.remove(this);
                if (listener != null) {
                    // The drawable wraps the bitmap Glide delivered without copying it. It is
                    // built only when there is a listener, so a null listener still runs the load.
                    BitmapDrawable drawable = new BitmapDrawable(GlideImageLoader.this.context.getResources(), resource);
                    listener.onAvatarLoaded(big ? new AvatarPicture.BigAvatar(drawable) : new AvatarPicture.SmallAvatar(drawable));
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                // Glide calls this whenever it clears the target, release included, so the set
                // does not keep it.
                pendingTargets.remove(this);
            }
        };
        // Added before the request starts, so release can clear it while the load is still
        // running.
        pendingTargets.add(target);
        avatarRequest(parameters, null).into(target);
    }

    @Override
    public void loadMappedAvatar(ImageView imageView, String email, @Nullable String name, Context context, BaseBitmapDownloadedCallback.Mapper mapper, @Nullable SuccessRequestListener listener) {
        loadAvatarToCallback(email, name, context, new BaseBitmapDownloadedCallback(imageView, mapper), listener);
    }

    /**
     * Without a name the first letter stands for it in the picture's address, so the server draws
     * that letter when the address has no photo.
     */
    @Override
    public void loadAvatarToTarget(BitmapDownloadedCallback callback, String email, @Nullable String name, @Nullable String firstLetter, boolean useCacheOnly, @Nullable SuccessRequestListener listener) {
        ImageParameters parameters = avatarParameters(email, name != null ? name : firstLetter, imageSize);
        if (parameters == null) {
            // With no address nothing is requested, and the default avatar is put on the view
            // directly.
            callback.getView().setImageResource(defaultAvatarRes);
            return;
        }
        // With useCacheOnly, a cache miss ends as a failed load instead of a download, and the
        // callback then shows its own error resource or the default avatar.
        avatarRequest(parameters, listener).onlyRetrieveFromCache(useCacheOnly).into(callback);
    }

    @Override
    public void loadImage(String url, BitmapDownloadedCallback callback, int width, int height, Context context, @Nullable SuccessRequestListener listener) {
        // override fixes the decoded size to width x height instead of the view's measured size.
        bitmapRequest(new ImageParameters(url), downloaderFactory.createDirectUrlDownloader(), listener)
                .override(width, height).into(callback);
    }

    @Override
    public void loadImage(String url, BitmapDownloadedCallback callback, RequestOptions options, Context context, @Nullable SuccessRequestListener listener) {
        // The options are applied over the request built so far, so an override, transformation or
        // cache setting in them replaces what was set before.
        bitmapRequest(new ImageParameters(url), downloaderFactory.createDirectUrlDownloader(), listener)
                .apply(options).into(callback);
    }

    @Override
    public void loadImage(Context context, BitmapDownloadedCallback callback, String url, int size, ImageDownloader downloader, @Nullable SuccessRequestListener listener) {
        // The caller chooses the downloader, and the size goes both into the parameters and into
        // the decoded edge.
        bitmapRequest(new ImageParameters(url, size), downloader, listener).override(size, size).into(callback);
    }

    @Override
    public void loadImageWithAuth(String url, BitmapDownloadedCallback callback, int width, int height, Context context, @Nullable SuccessRequestListener listener) {
        // Authorized images carry the account and use the account disk cache type, as avatars do.
        bitmapRequest(accountParameters(url), downloaderFactory.createAuthorizedDownloader(), listener)
                .override(width, height).into(callback);
    }

    @Override
    public void loadCloudImage(String uri, BitmapDownloadedCallback callback, int width, int height, Context context, @Nullable SuccessRequestListener listener) {
        // Cloud images use plain parameters with no account, unlike loadMiniCloudImage, which
        // fetches through the authorized downloader with the account.
        bitmapRequest(new ImageParameters(uri), downloaderFactory.createCloudFileDownloader(), listener)
                .override(width, height).into(callback);
    }

    @Override
    public void loadMiniCloudImage(String uri, BitmapDownloadedCallback callback, int width, int height, Context context, @Nullable SuccessRequestListener listener) {
        bitmapRequest(accountParameters(uri), downloaderFactory.createAuthorizedDownloader(), listener)
                .override(width, height).into(callback);
    }

    @Override
    public void loadRemoteImage(String uri, BitmapDownloadedCallback callback, int width, int height, Context context, @Nullable SuccessRequestListener listener) {
        // Remote attachments are fetched by their own downloader but keyed to the account like
        // other authorized images.
        bitmapRequest(accountParameters(uri), downloaderFactory.createRemoteAttachDownloader(), listener)
                .override(width, height).into(callback);
    }

    @Override
    public void loadLocalImage(String filePath, BitmapDownloadedCallback callback, int width, int height, Context context, @Nullable SuccessRequestListener listener) {
        bitmapRequest(new ImageParameters(filePath), downloaderFactory.createFileDownloader(), listener)
                .override(width, height).into(callback);
    }

    @Override
    public void loadBitmap(String url, boolean preload, RequestListener<Bitmap> listener) {
        // No view is involved, so the submitted future is tracked for release and results reach
        // only the listener.
        submitBitmap(new ImageParameters(url), downloaderFactory.createDirectUrlDownloader(), preload, listener);
    }

    @Override
    public void loadAuthorizedBitmap(String url, boolean preload, RequestListener<Bitmap> listener) {
        submitBitmap(accountParameters(url), downloaderFactory.createAuthorizedDownloader(), preload, listener);
    }

    @Override
    public void requestBitmap(String uri, ImageView target, BitmapDownloadedCallbackDelegate delegate, DownsampleStrategyWrapper strategy, int width, int height, Context context, @Nullable SuccessRequestListener listener) {
        // The delegate receives the bitmap in place of the view showing it, and downsample sets
        // how Glide scales the source toward width x height.
        bitmapRequest(new ImageParameters(uri), downloaderFactory.createCloudFileDownloader(), listener)
                .downsample(strategy.getStrategy())
                .override(width, height)
                .into(new BaseBitmapDownloadedCallback(target, delegate));
    }

    @Override
    public void clear(ImageView imageView) {
        // Cancels the view's request and lets Glide take back its bitmap, so the view must not
        // keep drawing that bitmap afterwards.
        Glide.with(context).clear(imageView);
    }

    /**
     * Drops the cached avatar of this loader's own account, so its new picture is fetched.
     */
    @Override
    public Command<?, ?> createRefreshCommand(Context context) {
        return new ClearAvatarInCacheCmd(context, new ClearAvatarInCacheCmd.Params(account, diskCache, updatedImagesInfo));
    }

    @Override
    public Command<?, ?> createClearCacheCommand(Context context) {
        // Each command is only built here, bound to this account and disk cache; running it is up
        // to the caller.
        return new RemoveCacheCommand(context, account, diskCache);
    }

    @Override
    public Command<?, ?> createShrinkCommand(Context context) {
        return new RemoveRedundantImageParamsCommand(context, new RemoveRedundantImageParamsCommand.Params(diskCache, account));
    }

    @Override
    public void release() {
        Target<?>[] targets;
        // The set is copied and emptied under its lock and the targets are cleared outside it.
        // Clearing runs onLoadCleared, which removes from this same set, and that would break an
        // iteration over it.
        synchronized (pendingTargets) {
            targets = pendingTargets.toArray(new Target<?>[0]);
            pendingTargets.clear();
        }
        for (Target<?> target : targets) {
            Glide.with(context).clear(target);
        }
        log.d("Released " + targets.length + " loads of " + account);
    }

    @Nullable
    private ImageParameters avatarParameters(String email, @Nullable String name, int size) {
        // The address asks for the rounded-up size (40 gives 45), while the parameters keep the
        // exact size, which avatarRequest uses for the decoded edge.
        String url = avatarUrlCreator.getAvatarUrl(email, name, AvatarSize.getBestAvatarImageSize(size));
        return avatarParameters(url, email, name, size);
    }

    /**
     * Null when there is no address to fetch (neither email nor name).
     */
    @Nullable
    private ImageParameters avatarParameters(@Nullable String url, String email, @Nullable String name, int size) {
        // A null address comes from the creator when neither email nor name is given.
        if (url == null) {
            return null;
        }
        ImageParameters parameters = new ImageParameters(url, email, name, size, account);
        parameters.setDiskCacheType(GlideDiskLruCacheWrapper.DiskCacheType.ACCOUNT);
        return parameters;
    }

    private ImageParameters accountParameters(String url) {
        ImageParameters parameters = new ImageParameters(url);
        parameters.setAccount(account);
        parameters.setDiskCacheType(GlideDiskLruCacheWrapper.DiskCacheType.ACCOUNT);
        return parameters;
    }

    private RequestBuilder<Bitmap> avatarRequest(ImageParameters parameters, @Nullable SuccessRequestListener listener) {
        // Both edges come from the parameters' size, so avatars decode square. A failed load shows
        // defaultAvatarRes unless the target sets its own error resource.
        return bitmapRequest(parameters, downloaderFactory.createAvatarDownloader(), listener)
                .override(parameters.getSize(), parameters.getSize())
                .error(defaultAvatarRes);
    }

    private RequestBuilder<Bitmap> bitmapRequest(ImageParameters parameters, ImageDownloader downloader,
                                                 @Nullable SuccessRequestListener listener) {
        // Without a listener no adapter is attached, so Glide's own callbacks to the target are
        // untouched.
        RequestBuilder<Bitmap> builder = Glide.with(context).asBitmap().load(new GlideModel(parameters, downloader));
        if (listener != null) {
            builder = builder.listener(new SuccessListenerAdapter<Bitmap>(listener));
        }
        return builder;
    }

    private void submitBitmap(ImageParameters parameters, ImageDownloader downloader, boolean preload,
                              RequestListener<Bitmap> listener) {
        // Preloads get low priority so that loads asked for now go first.
        RequestBuilder<Bitmap> builder = bitmapRequest(parameters, downloader, null)
                .priority(preload ? Priority.LOW : Priority.NORMAL)
                .listener(listener);
        // The set holds its keys weakly, so a finished future that nothing else references may
        // drop out before release.
        pendingTargets.add(builder.submit());
    }

    /**
     * Waits on the calling (background) thread; 0 waits without a limit.
     */
    @Nullable
    private BitmapDrawable awaitDrawable(RequestBuilder<Bitmap> builder, long timeoutMillis) {
        // avatarRequest has already set an override, so the future delivers the avatar edge rather
        // than the source size.
        FutureTarget<Bitmap> future = builder.submit();
        pendingTargets.add(future);
        try {
            // A timeout of 0 or less waits without limit; a timeout, an interrupt or a failed load
            // throws and ends in the catch.
            Bitmap bitmap = timeoutMillis > 0 ? future.get(timeoutMillis, TimeUnit.MILLISECONDS) : future.get();
            return new BitmapDrawable(context.getResources(), bitmap);
        } catch (Exception e) {
            log.w("Avatar not loaded", e);
            // Clearing the future cancels a load that is still running after a timeout.
            Glide.with(context).clear(future);
            return null;
        } finally {
            // Removed in every case, but the future is cleared only on failure. On success it
            // stays uncleared, so its bitmap is not pooled while the returned drawable uses it.
            pendingTargets.remove(future);
        }
    }

    /**
     * Tells the SuccessRequestListener where a loaded image came from; Glide goes on as usual.
     */
    private static class SuccessListenerAdapter<T> implements RequestListener<T> {
        private final SuccessRequestListener listener;

        SuccessListenerAdapter(SuccessRequestListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<T> target, boolean isFirstResource) {
            // Returning false leaves failure handling to Glide, so the target still shows its
            // error image; the listener hears only of successes.
            return false;
        }

        @Override
        public boolean onResourceReady(T resource, Object model, Target<T> target, DataSource dataSource, boolean isFirstResource) {
            // DataSourceMapper turns Glide's data source into the app's kind, and returning false
            // still lets the target receive the resource.
            listener.onSuccess(DataSourceMapper.fromDataSource(dataSource));
            return false;
        }
    }
}
