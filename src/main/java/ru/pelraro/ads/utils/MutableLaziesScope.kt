/*
 * Keeps every MutableLazy built for it, because each one registers itself on construction, so
 * resetAll can clear them all and each recomputes on its next read.
 */
package ru.pelraro.ads.utils

internal class MutableLaziesScope {

    private val lazies: MutableList<MutableLazy<*>> = mutableListOf()

    fun register(lazy: MutableLazy<*>) {
        lazies += lazy
    }

    fun <T> createLazy(initializer: () -> T): MutableLazy<T> {
        return MutableLazy(
            scope = this,
            initializer = initializer
        )
    }

    fun resetAll() {
        lazies.forEach { it.reset() }
    }
}
