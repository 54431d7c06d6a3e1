package ru.pelraro.portal.app.adapter.di

/**
 * Where a portal app registers the features it offers, under the class others ask for.
 */
public interface FeatureRegistrar {
    public fun <T : Any> register(clazz: Class<T>, feature: T)
}
