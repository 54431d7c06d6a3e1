package ru.pelraro.portal.app.adapter.di

import java.util.concurrent.ConcurrentHashMap

/**
 * The one store of app features: apps register into it at start, and any app reads from it.
 */
public class FeatureManager : FeatureProvider, FeatureRegistrar {

    private val features: MutableMap<Class<*>, Any> = ConcurrentHashMap()

    override fun <T : Any> register(clazz: Class<T>, feature: T) {
        features[clazz] = feature
    }

    override fun <T : Any> getFeature(clazz: Class<T>): T? = features[clazz]?.let { clazz.cast(it) }
}
