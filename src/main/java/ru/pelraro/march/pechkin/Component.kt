/*
 * Defines the hooks and builder helpers a component uses to declare its dependencies. beforeInject
 * and afterInject are no-op defaults that ComponentProvider calls around eager creation. Both
 * createProvider helpers wrap a creator in a SingletonProvider and register it with Providers,
 * which is how ComponentProvider.initialize collects them. createFragmentProvider registers
 * nothing.
 */
package ru.pelraro.march.pechkin

interface Component {
    fun beforeInject(context: AppInjectionContext) {}

    fun <T, C : Component> Component.createProvider(
        componentProvider: ComponentProvider<C>,
        creator: C.(AppInjectionContext) -> T
    ): AppProvider<T> {
        return object : SingletonProvider<T>() {
            override fun create(context: AppInjectionContext): T {
                return componentProvider.getComponent(context).creator(context)
            }
        }.also { Providers.register(it) }
    }

    fun afterInject(context: AppInjectionContext) {}

    fun <T> Component.createFragmentProvider(creator: FragmentInjectionContext.() -> T): FragmentProvider<T> {
        return object : FragmentProvider<T>() {
            override fun create(context: FragmentInjectionContext): T {
                return creator(context)
            }
        }
    }

    fun <T> Component.createProvider(creator: (AppInjectionContext) -> T): AppProvider<T> {
        return object : SingletonProvider<T>() {
            override fun create(context: AppInjectionContext): T {
                return creator(context)
            }
        }.also { Providers.register(it) }
    }
}
