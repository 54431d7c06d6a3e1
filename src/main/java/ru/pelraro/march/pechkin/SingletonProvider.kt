/*
 * App provider that calls provide once and returns the cached value on later get calls.
 */
package ru.pelraro.march.pechkin

abstract class SingletonProvider<T> : AppProvider<T>() {
    private var cached: T? = null
    override fun get(context: AppInjectionContext): T {
        if (cached == null) cached = provide(context)
        return cached!!
    }
}
