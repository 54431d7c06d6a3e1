/*
 * Keeps one image loader per mail account, plus a default loader for images with no account and a
 * separate loader for stickers. Loaders are built on demand under the instance lock and cached in
 * a map keyed by account name. Every Glide-based loader built here shares the disk cache wrapper,
 * the memory cache and one UpdatedImagesInfo found through Locator. Each build also registers that
 * loader's image directory with the disk cache, with a size limit taken from configuration. Avatar
 * requests are sent to an account's loader when the email matches a usable account, and to a
 * fallback loader otherwise.
 */
package ru.pelraro.imageloader;

import android.accounts.Account;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.MemoryCache;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import ru.pelraro.MailApplication;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.imageloader.cache.GlideDiskLruCacheWrapper;
import ru.pelraro.imageloader.cache.MemoryCacheInfoImpl;
import ru.pelraro.imageloader.downloader.ImageDownloaderFactoryImpl;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logLevel = Level.D, logTag = "ImageLoaderRepositoryImpl")
public class ImageLoaderRepositoryImpl implements ImageLoaderRepository {

    public static final Log log = Log.getLog(ImageLoaderRepositoryImpl.class);

    private final Context context;
    private final ImageLoader defaultImageLoader;
    private final Map<String, ImageLoader> imageLoaders;
    private final AccountManagerWrapper accountManagerWrapper;
    private final StickersImageLoader stickersImageLoader;
    private CommonDataManager dataManager;
    /**
     * One instance is handed to every loader this repository builds, so all of them share it.
     */
    private UpdatedImagesInfo updatedImagesInfo = new UpdatedImagesInfo();

    public ImageLoaderRepositoryImpl(Context context) {
        log.d("Repo created");

        // The map is created before the loaders, and context is assigned before
        // createDefaultImageLoader, because buildImageLoader reads context.
        imageLoaders = new HashMap<>();
        this.context = context;
        accountManagerWrapper = MailApplication.from(context).getAccountManagerWrapper();
        defaultImageLoader = createDefaultImageLoader();
        stickersImageLoader = createStickersImageLoader();
    }

    @Override
    public ImageLoader getImageLoader(@NonNull String account) {
        ImageLoader loader;
        // The lookup and the insert run under one lock, so two threads asking for the same account
        // get the same loader rather than two loaders registering the same directory.
        synchronized (this) {
            loader = imageLoaders.get(account);

            if (loader == null) {
                loader = createImageLoader(account);
                imageLoaders.put(account, loader);
            }
        }
        return loader;
    }

    @Override
    public ImageLoader getImageLoader() {
        return defaultImageLoader;
    }

    @Override
    public ImageLoader removeImageLoader(String account) {
        synchronized (this) {
            // The removed loader goes back to the caller without being released here; null is
            // returned if none was cached.
            return imageLoaders.remove(account);
        }
    }

    @Override
    public void releaseLoaders() {
        synchronized (this) {
            // Releases the default loader and each cached per-account loader, but the entries stay
            // in the map.
            defaultImageLoader.release();

            for (ImageLoader loader : imageLoaders.values()) {
                loader.release();
            }
        }
    }

    @Override
    public long getMemoryCacheSize() {
        synchronized (this) {
            Locator locator = Locator.from(context);
            MemoryCache memoryCache = locator.locate(MemoryCache.class);
            return memoryCache.getCurrentSize();
        }
    }

    @Override
    public void clearCache() {
        synchronized (this) {
            Locator locator = Locator.from(context);
            GlideDiskLruCacheWrapper cacheWrapper = locator.locate(GlideDiskLruCacheWrapper.class);
            // Resets the disk cache for the login of every mailbox profile before clearing the
            // wrapper as a whole.
            for (MailboxProfile profile: CommonDataManager.from(context).getMailboxProfiles()) {
                cacheWrapper.resetAccountCache(profile.getLogin());
            }

            cacheWrapper.clear();
        }
    }

    @Override
    public void clearMemoryCache() {
        synchronized (this) {
            Glide.get(context).clearMemory();
        }
    }

    @Override
    public SafeAvatarLoader getAvatarLoader(String email) {
        String account = resolveAccountName(email);
        // For example, an email that matches a valid, authorized account gets that account's
        // loader. Any other email gets the active login's loader, or the default loader when there
        // is no active login.
        return new AvatarLoader(email, account != null ? getImageLoader(account) : getImageLoader());
    }

    private ImageLoader createImageLoader(@NonNull String account) {
        DirectoryRepository im = DirectoryRepository.from(context);
        File file = im.getAccountImagesDir(account);
        return buildImageLoader(account, file);
    }

    /**
     * A null account builds the default loader; the file is the directory registered for that
     * account's disk cache.
     */
    private ImageLoader buildImageLoader(@Nullable String account, File file) {
        GlideImageLoader imageLoader = new GlideImageLoader(context,
                Locator.from(context).locate(GlideDiskLruCacheWrapper.class),
                new ImageDownloaderFactoryImpl(),
                new MemoryCacheInfoImpl(Locator.from(context).locate(MemoryCache.class)),
                context.getResources().getDimensionPixelSize(com.my.mail.R.dimen.default_avatar_size),
                context.getResources().getDimensionPixelSize(com.my.mail.R.dimen.contact_card_loading_avatar_size),
                com.my.mail.R.drawable.avatar_placeholder,
                com.my.mail.R.drawable.avatar,
                Locator.locate(context, AvatarUrlCreator.class),
                account,
                updatedImagesInfo);
        storeInDiskCache(account, file);
        return imageLoader;
    }

    private ImageLoader createDefaultImageLoader() {
        File file = DirectoryRepository.from(context).getDefaultImagesDir();
        return buildImageLoader(null, file);
    }

    private StickersImageLoader createStickersImageLoader() {
        ImageDownloaderFactoryImpl imageDownloaderFactory = new ImageDownloaderFactoryImpl();
        return new StickersImageLoader(context, imageDownloaderFactory);
    }

    private String resolveAccountName(String login) {
        // Lazily fetched on the first call and reused afterwards.
        if (dataManager == null) {
            dataManager = CommonDataManager.from(context);
        }

        for (Account account : accountManagerWrapper.getAccounts()) {
            // An account counts only when its name equals the login exactly and it is neither
            // unauthorized nor invalid; the first such match wins.
            if (account.name.equals(login) &&
                    !MailboxProfile.isUnauthorized(login, accountManagerWrapper) && !Authenticator.isInvalidAccount(accountManagerWrapper, account)) {
                return account.name;
            }
        }
        // No usable account matched, so this falls back to the active login, which may be null.
        return dataManager.getActiveLogin();
    }

    private void storeInDiskCache(String account, File file) {
        Locator locator = Locator.from(context);
        GlideDiskLruCacheWrapper diskLruCacheWrapper = locator.locate(GlideDiskLruCacheWrapper.class);
        // Configured size in KB times 1024: the limit in bytes; large values can overflow int.
        int cacheKbMaxSize = ConfigurationRepository.from(context).getConfiguration().getImageCacheMaxSize() * 1024;
        // Registers the directory under the account key with that byte limit; the default loader
        // registers under a null account.
        diskLruCacheWrapper.registerAccountCache(account, file, cacheKbMaxSize);
    }

    @Override
    public StickersImageLoader getStickersImageLoader() {
        return stickersImageLoader;
    }
}
