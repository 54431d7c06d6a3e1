package ru.pelraro.portal.app.adapter.di

import java.util.concurrent.ConcurrentHashMap

/**
 * The services of one portal app, each kept under the class it is looked up by.
 */
public class Locator {

    private val services: MutableMap<Class<*>, Any> = ConcurrentHashMap()

    /**
     * A later registration under the same class replaces the earlier one.
     */
    public fun <T : Any> register(clazz: Class<T>, service: T) {
        services[clazz] = service
    }

    public fun <T : Any> locate(clazz: Class<T>): T {
        val service = services[clazz] ?: throw IllegalStateException("Nothing registered for ${clazz.name}")
        return clazz.cast(service)!!
    }
}
