/*
 * Declares the app graph, registering BaseComponent with a lambda that builds a BaseModule.
 */
package ru.pelraro.setup

import ru.pelraro.march.pechkin.ComponentProvider
import ru.pelraro.march.pechkin.Graph

class AppGraph : Graph() {

    val baseComponent: ComponentProvider<BaseComponent> = registerComponentFrom(BaseComponent::class) { BaseModule() }

}
