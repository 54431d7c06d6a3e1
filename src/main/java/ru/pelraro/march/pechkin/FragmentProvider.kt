package ru.pelraro.march.pechkin

/**
 * Base type for fragment scoped dependencies
 */
abstract class FragmentProvider<T> : Provider<T, FragmentInjectionContext>() {
    /**
     * Calls create each time, so fragment values are not cached unless overridden.
     */
    open fun provide(context: FragmentInjectionContext): T = create(context)
}
