/*
 * Base provider whose get is abstract and whose provide defaults to create.
 */
package ru.pelraro.march.pechkin

abstract class Provider<T, P> {
    protected abstract fun create(context: P): T

    protected open fun provide(context: P): T = create(context)

    abstract fun get(context: P): T
}
