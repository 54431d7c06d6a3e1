/*
 * Routes Glide's disk cache reads, writes and deletes to one of several DiskLruCacheWrapper
 * stores: a shared one, a stickers one and one per registered account. For each call the Glide key
 * is unwrapped to find the image key, and the stored ImageParameters row for that key is loaded
 * through a command whose result is awaited. The row's disk cache type and account pick the store,
 * and in get an expired row drops both the row and the file. The account map is filled by
 * registerAccountCache and can be reset or removed per account, while clearing the shared store
 * swaps in a new wrapper on the same folder.
 */
package ru.pelraro.imageloader.cache;

import android.content.Context;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.GlideKeyAccessor;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import ru.pelraro.imageloader.ImageParameters;
import ru.pelraro.imageloader.cmd.LoadParamsDbCommand;
import ru.pelraro.imageloader.cmd.RemoveImageParametersCommand;
import ru.pelraro.imageloader.models.GlideModel;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ImmediateExecutor;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.streams.StringUtils;

/**
 * Implementation of Glide {@link com.bumptech.glide.load.engine.cache.DiskCache}.
 * Keeps shared, per-account and stickers images in separate cache folders.
 */
@LogConfig(logTag = "GlideDiskLruCacheWrapper")
public class GlideDiskLruCacheWrapper implements DiskCache {

    private static final Log log = Log.getLog(GlideDiskLruCacheWrapper.class);

    /**
     * selectCache reads this from ImageParameters, and LoadParamsDbCommand parses it from the
     * stored cache_type column by constant name, so renaming a constant stops old rows from
     * matching.
     */
    public enum DiskCacheType {
        SHARED,
        ACCOUNT,
        STICKERS;
    }

    private DiskCacheInfo sharedCache;
    private DiskCacheInfo stickersCache;

    /**
     * Keyed by account name; an ACCOUNT image whose account has no entry here is served from the
     * shared store.
     */
    private Map<String, DiskCacheInfo> accountCaches = new HashMap<String, DiskCacheInfo>();

    private Context context;

    private ExecutorSelector executorSelector;

    public GlideDiskLruCacheWrapper(File sharedCacheFile, File stickersFile, long sharedMaxSize, Context context) {
        // This selector returns an ImmediateExecutor for every category, so every database command
        // started from this class runs through that executor type.
        this.executorSelector = new DiskLruCacheExecutorSelector();
        // Only the application context is held, so the wrapper does not keep an activity alive.
        this.context = context.getApplicationContext();
        DiskCache sharedDiskCache = DiskLruCacheWrapper.create(sharedCacheFile, sharedMaxSize);
        this.sharedCache = new DiskCacheInfo(sharedDiskCache, sharedCacheFile, sharedMaxSize);
        //To store stickers make it in different folder and about 7.5 MB of disk space
        DiskCache stickersDiskCache = DiskLruCacheWrapper.create(stickersFile, 7864320L);
        this.stickersCache = new DiskCacheInfo(stickersDiskCache, stickersFile, 7864320L);
    }

    /**
     * Creates the store in a subfolder named after the account under cacheFile. A null name or a
     * name already registered is ignored, so the first folder and size registered for a name stay
     * in use.
     */
    public void registerAccountCache(String accountName, File cacheFile, long maxSize) {
        if(!accountCaches.containsKey(accountName) && accountName != null) {
            File accountCacheFile = new File(cacheFile, accountName);
            DiskCache accountDciskCache = DiskLruCacheWrapper.create(accountCacheFile, maxSize);
            DiskCacheInfo diskCacheInfo = new DiskCacheInfo(accountDciskCache, accountCacheFile ,maxSize);
            accountCaches.put(accountName, diskCacheInfo);
        }
    }

    /**
     * Clears the files, then builds a new wrapper over the same folder and size and swaps it in,
     * so later calls go to the new instance.
     */
    public void clearSharedCache() {
        DiskCache cache = sharedCache.getCache();
        cache.clear();
        cache = DiskLruCacheWrapper.create(sharedCache.getFile(), sharedCache.getMaxSize());
        sharedCache = new DiskCacheInfo(cache, sharedCache.getFile(), sharedCache.getMaxSize());
    }

    /**
     * Same clear-and-rebuild as clearSharedCache but for one account; the name is removed and put
     * back, and an unknown name is a no-op.
     */
    public void resetAccountCache(String accountName) {
        DiskCacheInfo accountCacheInfo = accountCaches.remove(accountName);
        if(accountCacheInfo != null) {
            DiskCache cache = accountCacheInfo.getCache();
            cache.clear();
            cache = DiskLruCacheWrapper.create(accountCacheInfo.getFile(), accountCacheInfo.getMaxSize());
            accountCacheInfo = new DiskCacheInfo(cache, accountCacheInfo.getFile(), accountCacheInfo.getMaxSize());
            accountCaches.put(accountName, accountCacheInfo);
        }
    }

    /**
     * Empties the shared store and each registered account store; the account wrappers themselves
     * stay registered.
     */
    @Override
    public void clear() {
        sharedCache.getCache().clear();
        for(DiskCacheInfo info: accountCaches.values()) {
            info.getCache().clear();
        }
    }

    /**
     * Unlike resetAccountCache, the account is not put back, so later ACCOUNT images for this name
     * fall back to the shared store.
     */
    public void removeAccountCache(String accountName) {
        DiskCacheInfo accountCacheInfo = accountCaches.remove(accountName);
        if(accountCacheInfo != null) {
            accountCacheInfo.getCache().clear();
        }
    }

    /**
     * The file is removed first from the store chosen by the loaded parameters, then the
     * parameters row itself is deleted.
     */
    @Override
    public void delete(Key key) {
        ImageParameters imageParameters = loadParameters(key);
        log.v("Delete entry for key " + imageParameters.getKey());
        removeEntry(key, imageParameters);
        removeParameters(imageParameters);
    }

    @Nullable
    @Override
    public File get(Key key) {
        // When the key carries no image key, this yields blank parameters without querying the
        // database.
        ImageParameters imageParameters = loadParameters(key);
        log.v("Get entry by key " + imageParameters.getKey());
        // An expired row makes this a miss: the row and the file are both dropped and null is
        // returned, just as for an absent entry.
        if (imageParameters.hasExpired()) {
            log.d("ImageParameters entry " + imageParameters.getKey() + " expired");
            removeParameters(imageParameters);
            removeEntry(key, imageParameters);
            return null;
        }
        DiskCache cache = selectCache(imageParameters);
        File result = cache.get(GlideKeyAccessor.getWrappedKey(key));
        if(result == null) {
            log.v("No entry for key " + imageParameters.getKey());
        }
        return result;
    }

    @Override
    public void put(Key key, Writer writer) {
        // The parameters are only read here to choose the store; no row is written.
        ImageParameters imageParameters = loadParameters(key);
        log.v("Put entry for key " + imageParameters.getKey());
        DiskCache cache = selectCache(imageParameters);
        cache.put(GlideKeyAccessor.getWrappedKey(key), writer);
    }

    private void removeEntry(Key key, ImageParameters parameters) {
        DiskCache cache = selectCache(parameters);
        // Like get and put, this passes the wrapped key.
        cache.delete(GlideKeyAccessor.getWrappedKey(key));
    }

    /**
     * Example: type ACCOUNT with account "a" picks the entry for "a" if registered, else the
     * shared store; a null account also goes to the shared store; STICKERS picks the stickers
     * store; SHARED and any other value reach the default branch.
     */
    private DiskCache selectCache(ImageParameters parameters) {
        DiskCacheType diskCacheType = parameters.getDiskCacheType();
        switch (diskCacheType) {
            case ACCOUNT:
                DiskCacheInfo selectedCacheInfo = null;
                if(parameters.getAccount() != null) {
                    selectedCacheInfo = accountCaches.get(parameters.getAccount());
                }
                if(selectedCacheInfo == null) {
                    selectedCacheInfo = sharedCache;
                }
                return selectedCacheInfo.getCache();
            case STICKERS:
                return stickersCache.getCache();
            default:
                return sharedCache.getCache();
        }
    }

    /**
     * The image key comes from the wrapped key first, then from the outer key, when either is a
     * GlideModel; otherwise it stays empty.
     */
    private ImageParameters loadParameters(Key key) {
        String imageKey;
        Key wrappedKey = GlideKeyAccessor.getWrappedKey(key);
        if(wrappedKey instanceof GlideModel) {
            imageKey = ((GlideModel) wrappedKey).getImageParameters().getKey();
        } else if (key instanceof GlideModel){
            imageKey = ((GlideModel) key).getImageParameters().getKey();
        } else {
            imageKey = "";
        }
        // An empty key skips the query and returns blank parameters.
        if(StringUtils.isEmpty(imageKey)) {
            return new ImageParameters();
        }
        try {
            LoadParamsDbCommand command = new LoadParamsDbCommand(context, imageKey);
            // A failed command surfaces as ExecutionException and is rethrown unchecked; an
            // interrupt instead returns blank parameters, so the caller goes on with them.
            return command.execute(executorSelector).getOrThrow();
        } catch (ExecutionException e) {
            log.d("Can't load data for " + key, e);
            throw new RuntimeException(e);
        } catch (InterruptedException e) {
            log.d("Interrupted loading from disk database");
            return new ImageParameters();
        }
    }

    /**
     * Failures are logged and swallowed, so a file removed by removeEntry stays removed even if
     * its row remains.
     */
    private void removeParameters(ImageParameters imageParameters) {
        try {
            RemoveImageParametersCommand command = new RemoveImageParametersCommand(context, new RemoveImageParametersCommand.Param(imageParameters));
            command.execute(executorSelector).getOrThrow();
        } catch (InterruptedException | ExecutionException e) {
            log.d("Can't delete image parameters", e);
        }
    }

    private static class DiskLruCacheExecutorSelector implements ExecutorSelector {

        @Override
        public CommandExecutor getExecutor(String category) {
            return new ImmediateExecutor();
        }

        @Override
        public CommandExecutor getDefaultExecutor() {
            return new ImmediateExecutor();
        }
    }

    /**
     * Keeps the folder and size with each store so the clear and reset methods can build a
     * replacement wrapper with the same settings.
     */
    private static class DiskCacheInfo {

        private final DiskCache cache;
        private final File file;
        private final long maxSize;

        private DiskCacheInfo(DiskCache cache, File file, long maxSize) {
            this.cache = cache;
            this.file = file;
            this.maxSize = maxSize;
        }

        File getFile() {
            return file;
        }

        DiskCache getCache() {
            return cache;
        }

        public long getMaxSize() {
            return maxSize;
        }
    }

}
