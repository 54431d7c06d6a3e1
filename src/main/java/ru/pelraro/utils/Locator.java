package ru.pelraro.utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The application's service locator: objects registered by type during set-up and looked up by
 * type from anywhere that has a context. The application context is the {@link Host} that owns
 * the one locator of the process.
 */
public class Locator {

    /** An application (or other context) that owns a locator. */
    public interface Host {
        Locator getLocator();
    }

    /** Builds a registered object on its first lookup. */
    public interface LazyInitialisable {
        Object initialize();
    }

    private final Map<Class<?>, Object> mObjects = new HashMap<>();
    private final Map<Class<?>, LazyInitialisable> mLazy = new HashMap<>();

    public static Locator from(Context context) {
        Context appContext = context.getApplicationContext();
        if (appContext instanceof Host) {
            return ((Host) appContext).getLocator();
        }
        if (context instanceof Host) {
            return ((Host) context).getLocator();
        }
        throw new IllegalArgumentException("No locator host behind " + context);
    }

    public static <T> T locate(Context context, Class<T> type) {
        return from(context).locate(type);
    }

    public synchronized <T> void register(Class<T> type, T object) {
        mLazy.remove(type);
        mObjects.put(type, object);
    }

    public synchronized <T> void registerLazy(Class<T> type, LazyInitialisable initialisable) {
        mObjects.remove(type);
        mLazy.put(type, initialisable);
    }

    public synchronized <T> T locate(Class<T> type) {
        Object object = mObjects.get(type);
        if (object == null) {
            LazyInitialisable initialisable = mLazy.remove(type);
            if (initialisable == null) {
                throw new IllegalStateException("Nothing registered for " + type.getName());
            }
            object = initialisable.initialize();
            mObjects.put(type, object);
        }
        return type.cast(object);
    }
}
