package ru.pelraro.utils.feature;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ServiceLoader;

/**
 * The optional features of the build (connectors to outside SDKs that a flavour may leave out).
 * A feature is found through the service entries that its module declares
 * (META-INF/services/<interface name>); a build without the module has none.
 */
public final class Features {

    private static final Features INSTANCE = new Features();

    private final Map<Class<?>, Object> found = new HashMap<>();

    private Features() {
    }

    public static Features getInstance() {
        return INSTANCE;
    }

    /**
     * The feature's implementation, or null when the build has none. The first one found is kept.
     */
    @Nullable
    public synchronized <T> T getFeature(Class<T> featureClass) {
        if (!found.containsKey(featureClass)) {
            Iterator<T> implementations = ServiceLoader.load(featureClass, featureClass.getClassLoader()).iterator();
            found.put(featureClass, implementations.hasNext() ? implementations.next() : null);
        }
        return featureClass.cast(found.get(featureClass));
    }
}
