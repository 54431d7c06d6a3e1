/*
 * Connects a stateful text item to its interactor. The factory builds the interactor from the key
 * and condition, every state it posts goes to the view, and clicks trigger navigation.
 */
package ru.pelraro.settings.items.statefultext

import ru.pelraro.march.internal.navigation.Navigation
import ru.pelraro.settings.items.ItemsInteractorFactory

internal class StatefulTextItemPresenter(
    private val navigation: Navigation,
    private val view: StatefulTextItemContract.View,
    interactorFactory: ItemsInteractorFactory,
    prefKey: String,
    additionalCondition: Boolean
) : StatefulTextItemContract.Presenter {
    private val interactor = interactorFactory.createStatefulTextInteractor(prefKey, additionalCondition)
    override fun onClick() {
        navigation.navigate()
    }

    init {
        interactor.stateChannel.observe { view.setState(it) }
    }
}
