/*
 * Holds one component together with the app providers it declared. initialize must run first: it
 * builds the component between two Providers.clear calls and captures whatever it registered.
 * getComponent runs the hooks only on its first call, eagerly creating pending providers when the
 * context is awaiting.
 */
package ru.pelraro.march.pechkin

abstract class ComponentProvider<ComponentType : Component> {
    private lateinit var value: ComponentType
    private var initializing = false
    private val pendingProviders = mutableListOf<AppProvider<*>>()

    protected abstract fun createComponent(): ComponentType

    fun initialize() {
        if (!::value.isInitialized) {
            Providers.clear()
            value = createComponent()
            pendingProviders += Providers.providers
            Providers.clear()
        }
    }

    fun getComponent(context: AppInjectionContext): ComponentType {
        if (!initializing) {
            initializing = true
            value.beforeInject(context)
            if (context.isAwaiting) {
                pendingProviders.forEach { it.get(context) }
            }
            value.afterInject(context)
        }
        return value
    }
}
