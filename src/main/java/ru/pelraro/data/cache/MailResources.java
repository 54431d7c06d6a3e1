/*
 * Wraps the app's Resources. When the memcache is on, strings come from a resource cache keyed by
 * resource name and configuration, and fall back to the bundled resources, with a failed assertion
 * reported when a lookup fails. A drawable caller registers an observer under a key made of the
 * resource name and a screen-size qualifier. The image URL is then resolved from the cache and the
 * image downloaded at the screen's longest side. Finished downloads are kept in memory and passed
 * to each observer under that key, and updateDrawables downloads again for entries that already
 * have observers.
 */
package ru.pelraro.data.cache;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Display;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.network.connectionclass.ConnectionQuality;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.arbiter.SuccessObserver;
import ru.pelraro.data.cmd.image.LoadImageCommand;
import ru.pelraro.logic.content.DrawableResEntry;
import ru.pelraro.logic.content.StringResEntry;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.util.BaseResourcesWrapper;
import ru.pelraro.util.asserter.Assertions;
import ru.pelraro.util.asserter.Descriptions;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.signal_indicator.SignalActionController;
import ru.pelraro.utils.Locator;

@LogConfig(logLevel = Level.D, logTag = "MailResources")
public class MailResources extends BaseResourcesWrapper {

    private final static Log log = Log.getLog(MailResources.class);

    private final Context context;
    private final ResourceMemcache memcache;
    /**
     * Observers stay registered after being notified and leave only through removeObserver;
     * emptied lists remain in the map.
     */
    private final Map<ResourceKey, List<DrawableLoadingObserver>> observersByKey;
    private final Map<ResourceKey, BitmapDrawable> drawablesByKey;
    /**
     * Starts false, so until enableMemcache is called each text lookup goes straight to the
     * wrapped resources.
     */
    private boolean memcacheEnabled;

    public MailResources(Context context, Resources origin) {
        super(origin);
        this.context = context;
        memcache = new ResourceMemcacheImpl();
        observersByKey = new ConcurrentHashMap<ResourceKey, List<DrawableLoadingObserver>>();
        drawablesByKey = new ConcurrentHashMap<ResourceKey, BitmapDrawable>();
    }

    /**
     * The download is wrapped in a callable registered for ConnectionQuality.GOOD with
     * SignalActionController. The result is delivered on the observer scheduler to an
     * OnImageLoadedObserver bound to this key and URL, and the requested size is square.
     */
    private void loadImageAsync(final Context context, final String url, final ResourceKey key, final int size) {
        Callable<Void> callable = new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                LoadImageCommand.Params params = new LoadImageCommand.Params.Builder(url)
                        .setSize(size, size)
                        .build(context);
                LoadImageCommand loadImageCommand = new LoadImageCommand(context, params);
                loadImageCommand.execute(Locator.locate(context, RequestArbiter.class))
                        .observe(Schedulers.observerScheduler(), new OnImageLoadedObserver(key, url));
                return null;
            }
        };
        new SignalActionController.Builder<Void>(context)
                .putCallable(ConnectionQuality.GOOD, callable)
                .build()
                .resolve();
    }

    /**
     * The cached string value under the resource's name serves as the image URL; null means no URL
     * is known.
     */
    private String getResourceUrl(int id) {
        return memcache.resolveString(getResourceName(id), getConfiguration());
    }

    /**
     * Keys include the screen-size name from the current configuration, so one resource id can map
     * to different keys under different configurations.
     */
    private ResourceKey createResourceKey(int id) {
        String key = ResourceMemcacheImpl.getScreenSizeName(getConfiguration());
        ResourceKey.ResourceConfiguration resourceConfiguration = new ResourceKey.ResourceConfiguration(key);
        return new ResourceKey(getResourceName(id), resourceConfiguration);
    }

    /**
     * Longest side of the default display in pixels. For example, a 1080 by 2340 screen gives
     * 2340, which becomes a 2340 by 2340 image request.
     */
    private int getScreenMaxSize() {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point p = new Point();
        display.getSize(p);
        return Math.max(p.x, p.y);
    }

    @NonNull
    private String getStringFromBaseResources(int resId) {
        try {
            return super.getString(resId);
        } catch (Resources.NotFoundException e) {
            Assertions.createFor(this.context, "GetStringFromSuperResources").fail("Unable to find resource ID in Base Resources",
                    Descriptions.combine(Descriptions.text("Resource ID : " + resId), Descriptions.fromContext(this.context)));
            return "";
        }
    }

    /**
     * On API 24 and above, logs each configured locale in order; below that, logs only the single
     * configuration locale.
     */
    public static void logLocales(Resources resources) {
        Configuration configuration = resources.getConfiguration();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList locales = configuration.getLocales();
            StringBuilder localeListInfo = new StringBuilder();
            for (int i = 0; i < locales.size(); i++) {
                localeListInfo.append(" locale{")
                        .append(i)
                        .append("} = ")
                        .append(locales.get(i));
            }
            log.d("Android version >= N, currentLocale = " + locales.get(0) + ", appLabel = " + resources.getString(com.my.mail.R.string.app_label_mail) + ", localesList =" + localeListInfo.toString());
        } else {
            log.d("Android version < N, currentLocale = " + configuration.locale + ", appLabel = " + resources.getString(com.my.mail.R.string.app_label_mail));
        }
    }

    public void disableMemcache() {
        memcacheEnabled = false;
    }

    public void enableMemcache() {
        memcacheEnabled = true;
    }

    @NonNull
    @Override
    public String getString(int id) throws Resources.NotFoundException {
        if (memcacheEnabled) {
            try {
                String resourceMemcacheValue = memcache.getString(getResourceName(id), getConfiguration());
                if (resourceMemcacheValue == null) {
                    return getStringFromBaseResources(id);
                }
                return resourceMemcacheValue;
            } catch (Resources.NotFoundException ex) {
                String stringFromSuperResources = getStringFromBaseResources(id);
                Assertions.createFor(this.context, "GetStringMailResources").fail("Unable to find resource ID in Resource memcache",
                        Descriptions.combine(
                                Descriptions.text("Resource ID : " + id),
                                Descriptions.text("String value from Base Resources : " + stringFromSuperResources),
                                Descriptions.fromContext(this.context)));
                return stringFromSuperResources;
            }
        } else {
            return super.getString(id);
        }
    }

    @NonNull
    @Override
    public String getString(int id, Object... formatArgs) throws Resources.NotFoundException {
        // With the memcache on, the raw string is formatted here with the configuration locale
        // rather than by the wrapped resources, so cached strings can take format arguments.
        if (memcacheEnabled) {
            String raw = getString(id);
            return String.format(getConfiguration().locale, raw, formatArgs);
        } else {
            return super.getString(id, formatArgs);
        }
    }

    @NonNull
    @Override
    public CharSequence getText(int id) throws Resources.NotFoundException {
        // The memcache path returns a plain String, so styling spans of the bundled text are not
        // carried over.
        if (memcacheEnabled) {
            return getString(id);
        } else {
            return super.getText(id);
        }
    }

    @Override
    public CharSequence getText(int id, CharSequence def) {
        // The default is returned only if the lookup throws NotFoundException.
        if (memcacheEnabled) {
            try {
                return getText(id);
            } catch (Resources.NotFoundException e) {
                return def;
            }
        } else {
            return super.getText(id, def);
        }
    }

    @Nullable
    public String getStringByKey(String key) throws Resources.NotFoundException {
        return memcache.getString(ResourceMemcacheImpl.stringKey(key), getConfiguration());
    }

    public void clearMemcache() {
        memcache.invalidate();
    }

    public BitmapDrawable getCachedDrawable(int id) {
        return drawablesByKey.get(createResourceKey(id));
    }

    String cacheDrawableEntry(DrawableResEntry drawableResEntry) {
        return memcache.resolveDrawable(drawableResEntry);
    }

    /**
     * Each entry is first stored in the memcache. An image is then downloaded only if observers
     * are already waiting on the key built from the entry's drawable key and screen-size type, so
     * entries nobody asked for are cached but not downloaded.
     */
    public void updateDrawables(Collection<DrawableResEntry> entries) {
        int size = getScreenMaxSize();
        for (DrawableResEntry drawableResEntry : entries) {
            cacheDrawableEntry(drawableResEntry);
            ResourceKey.ResourceConfiguration resourceConfiguration = new ResourceKey.ResourceConfiguration(drawableResEntry.getScreenSizeType());
            ResourceKey resourceKey = new ResourceKey(ResourceMemcacheImpl.drawableKey(drawableResEntry.getKey()), resourceConfiguration);
            List<DrawableLoadingObserver> observers = observersByKey.containsKey(resourceKey) ?
                    observersByKey.get(resourceKey) : null;
            if (observers != null && !observers.isEmpty()) {
                loadImageAsync(context, drawableResEntry.getDrawableUrl(), resourceKey, size);
            }
        }
    }

    public String cacheString(StringResEntry stringResEntry) {
        return memcache.putString(stringResEntry);
    }

    public void loadDrawable(final int id, DrawableLoadingObserver observer) {
        loadDrawableWithSize(id, observer, getScreenMaxSize());
    }

    /**
     * The observer is registered before the URL check, so with no URL yet it stays registered and
     * a later updateDrawables for the same key can serve it. A drawable already in memory is
     * handed over at once on the calling thread. Otherwise a download starts, and repeated calls
     * before it finishes each start their own download.
     */
    public void loadDrawableWithSize(final int id, DrawableLoadingObserver observer, final int size) {
        final ResourceKey resourceKey = createResourceKey(id);
        List<DrawableLoadingObserver> observers;
        // The lock makes the check-and-create of the observer list one step, so two callers for
        // the same key share one list.
        synchronized (observersByKey) {
            if (observersByKey.containsKey(resourceKey)) {
                observers = observersByKey.get(resourceKey);
                observers.add(observer);
            } else {
                observers = new CopyOnWriteArrayList<DrawableLoadingObserver>();
                observers.add(observer);
                observersByKey.put(resourceKey, observers);
            }
        }
        final String url = getResourceUrl(id);
        if (url != null) {
            BitmapDrawable bitmapDrawable = getCachedDrawable(id);
            if (bitmapDrawable == null) {
                loadImageAsync(context, url, resourceKey, size);
            } else {
                observer.onDrawableLoaded(bitmapDrawable);
            }
        } else {
            log.w("No url for resource: " + getResourceName(id));
        }
    }

    public void removeObserver(int resourceId, DrawableLoadingObserver observer) {
        ResourceKey resourceKey = createResourceKey(resourceId);
        if (observersByKey.containsKey(resourceKey)) {
            observersByKey.get(resourceKey).remove(observer);
        }
    }

    public interface DrawableLoadingObserver {
        void onDrawableLoaded(BitmapDrawable drawable);
    }

    /**
     * Pair compares both parts with equals, which is why ResourceConfiguration defines equals and
     * hashCode on its qualifier.
     */
    public static class ResourceKey extends Pair<String, ResourceKey.ResourceConfiguration> {

        public ResourceKey(String resourceName, ResourceConfiguration configuration) {
            super(resourceName, configuration);
        }

        public static class ResourceConfiguration {

            private final String qualifier;

            public ResourceConfiguration(String qualifier) {
                this.qualifier = qualifier;
            }

            @Override
            public boolean equals(Object obj) {
                if (!(obj instanceof ResourceConfiguration)) {
                    return false;
                }
                ResourceConfiguration configuration = (ResourceConfiguration) obj;
                return TextUtils.equals(qualifier, configuration.qualifier);
            }

            @Override
            public int hashCode() {
                return qualifier.hashCode();
            }
        }
    }

    /**
     * Handles one key's download result. A result without a drawable is ignored. Otherwise the
     * drawable is cached before the observers are called, so getCachedDrawable already returns it
     * inside their callbacks.
     */
    private class OnImageLoadedObserver extends SuccessObserver<LoadImageCommand.Result> {

        private final ResourceKey key;
        private final String url;

        public OnImageLoadedObserver(ResourceKey key, String url) {
            this.key = key;
            this.url = url;
        }

        @Override
        public void onDone(LoadImageCommand.Result result) {
            BitmapDrawable drawable = result.getDrawable();
            if (drawable != null) {
                drawablesByKey.put(key, drawable);
                if (observersByKey.containsKey(key)) {
                    for (DrawableLoadingObserver observer : observersByKey.get(key)) {
                        observer.onDrawableLoaded(drawable);
                    }
                }
            }
        }
    }
}
