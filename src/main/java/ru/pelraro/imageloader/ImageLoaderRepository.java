package ru.pelraro.imageloader;

import androidx.annotation.NonNull;

/**
 * The image loaders of the app: one per account (its own disk cache) and a default one, with the
 * caches they share.
 */
public interface ImageLoaderRepository {

    /**
     * The account's loader, created on first use.
     */
    ImageLoader getImageLoader(@NonNull String account);

    /**
     * The loader of images that belong to no account.
     */
    ImageLoader getImageLoader();

    /**
     * Forgets the account's loader and returns it, or null if there was none.
     */
    ImageLoader removeImageLoader(String account);

    void releaseLoaders();

    /**
     * Bytes held by the shared memory cache.
     */
    long getMemoryCacheSize();

    /**
     * Empties the disk caches of every account and the default one.
     */
    void clearCache();

    void clearMemoryCache();

    /**
     * Avatar loader for the address, through the loader of its account if it is signed in here,
     * else of the active account.
     */
    SafeAvatarLoader getAvatarLoader(String email);

    /**
     * The loader of stickers, shared by all accounts.
     */
    StickersImageLoader getStickersImageLoader();
}
