package ru.pelraro.march.pechkin

import kotlin.reflect.KClass

/**
 * Base class for global dependency graph
 */
abstract class Graph {
    /**
     * Keyed by component class; registering the same class again overwrites the earlier provider.
     */
    val componentProviders = mutableMapOf<KClass<out Component>, ComponentProvider<out Component>>()

    /**
     * *Graph creator DSL*
     * Registers a component at it to [componentProviders]
     *
     * @param clazz a class of component
     * @param creator a lambda to create component type
     */
    protected fun <T: Component> Graph.registerComponentFrom(
        clazz: KClass<T>,
        creator: Component.() -> T
    ): ComponentProvider<T> {
        return object : ComponentProvider<T>() {
            override fun createComponent(): T {
                return CreatorComponent().creator()
            }
        }.also {
            // Initialized eagerly at registration so the component's providers are collected
            // immediately.
            it.initialize()
            componentProviders[clazz] = it
        }
    }
}
