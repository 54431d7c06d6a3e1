/*
 * Returns the preassigned component; reading it unassigned throws
 * UninitializedPropertyAccessException.
 */
package ru.pelraro.march.pechkin

class ComponentSingletonProvider : SingletonProvider<Component>() {
    lateinit var component: Component

    override fun create(context: AppInjectionContext): Component {
        return component
    }
}
