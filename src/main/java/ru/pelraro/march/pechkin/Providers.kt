/*
 * Global mutable list of registered AppProviders, which clear empties entirely.
 */
package ru.pelraro.march.pechkin

object Providers {

    val providers = mutableListOf<AppProvider<*>>()

    fun clear() {
        providers.clear()
    }

    fun register(provider: AppProvider<*>) {
        providers.add(provider)
    }
}
