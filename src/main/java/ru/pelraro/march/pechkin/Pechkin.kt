/*
 * Holds registered graphs keyed by runtime class and finds component providers by scanning them.
 * from() takes the instance from a context that is an InjectorHolder, or else from its application
 * context.
 */
package ru.pelraro.march.pechkin

import android.content.Context
import kotlin.reflect.KClass

class Pechkin {

    private val graphs = mutableMapOf<KClass<out Graph>, Graph>()

    fun <T : Component> findProvider(clazz: KClass<T>): ComponentProvider<T> {
        // Graphs are scanned in insertion order, and the first one that holds a provider for clazz
        // wins. If none does, InjectException is thrown.
        return graphs.values.firstNotNullOfOrNull { it.componentProviders[clazz] as? ComponentProvider<T> } ?: throw InjectException(clazz)
    }

    fun <T : Graph> getGraph(clazz: KClass<T>): T {
        return graphs[clazz] as? T ?: throw InjectException(clazz)
    }

    fun addGraph(graph: Graph) {
        graphs[graph::class] = graph
    }

    companion object {

        @JvmStatic
        fun from(context: Context): Pechkin {
            if(context is InjectorHolder) return context.pechkin
            val appContext = context.applicationContext as? InjectorHolder ?: throw IllegalArgumentException()
            return appContext.pechkin
        }
    }
}
