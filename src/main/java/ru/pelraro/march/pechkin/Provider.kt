package ru.pelraro.march.pechkin

/**
 * T is the provided type, P the injection context the provider needs.
 */
abstract class Provider<T, P> {
    protected abstract fun provide(context: P): T

    abstract fun get(context: P): T
}
