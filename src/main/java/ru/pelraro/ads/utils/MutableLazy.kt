/*
 * Property delegate that computes its value on first read, caches it, and recomputes after reset;
 * constructing it registers it with the given scope.
 */
package ru.pelraro.ads.utils

import kotlin.reflect.KProperty

internal class MutableLazy<T>(
    scope: MutableLaziesScope,
    private val initializer: () -> T
) {

    /**
     * Sentinel for no value, so a cached null still counts as computed.
     */
    private object UNINITIALIZED

    private var value: Any? = UNINITIALIZED

    init {
        scope.register(this)
    }

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
        if (value != UNINITIALIZED) {
            return value as T
        } else {
            value = initializer()
            return value as T
        }
    }

    fun reset() {
        value = UNINITIALIZED
    }
}
