/*
 * App provider whose get calls provide again on each request.
 */
package ru.pelraro.march.pechkin

abstract class RegularProvider<T> : AppProvider<T>() {
    override fun get(context: AppInjectionContext): T = provide(context)
}
