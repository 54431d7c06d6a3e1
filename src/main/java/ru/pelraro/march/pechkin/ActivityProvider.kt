package ru.pelraro.march.pechkin

/**
 * Base type for activity scoped dependencies
 */
abstract class ActivityProvider<T> : Provider<T, ActivityInjectionContext>() {
    override fun get(context: ActivityInjectionContext): T = provide(context)
}
