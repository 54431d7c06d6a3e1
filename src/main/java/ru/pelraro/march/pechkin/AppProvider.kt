package ru.pelraro.march.pechkin

/**
 * Base type for application scoped dependencies
 */
abstract class AppProvider<T> : Provider<T, AppInjectionContext>() {
    /**
     * Resolves an app-scoped value from a fragment by carrying over its application and isAwaiting
     * flag.
     */
    fun provideFromFragment(context: FragmentInjectionContext) =
        get(AppInjectionContext(context.application, context.isAwaiting))
}
