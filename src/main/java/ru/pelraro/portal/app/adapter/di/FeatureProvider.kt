package ru.pelraro.portal.app.adapter.di

/**
 * Features that portal apps offer to each other; null when no app registered the feature.
 */
public interface FeatureProvider {
    public fun <T : Any> getFeature(clazz: Class<T>): T?
}
