package ru.pelraro.march.pechkin

/**
 * Base type for fragment scoped dependencies
 */
abstract class FragmentProvider<T> : Provider<T, FragmentInjectionContext>() {
    /**
     * Calls create each time, so fragment values are not cached unless overridden.
     */
    override fun get(context: FragmentInjectionContext): T = provide(context)
}
