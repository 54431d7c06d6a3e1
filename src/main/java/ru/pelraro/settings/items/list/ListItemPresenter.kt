/*
 * Connects a list row view to its interactor. Each posted value becomes a setDescription call. A
 * selection is saved, which posts back to the view.
 */
package ru.pelraro.settings.items.list

import ru.pelraro.settings.items.ItemsInteractorFactory

open class ListItemPresenter(
    private val view: ListItemContract.View,
    interactorFactory: ItemsInteractorFactory,
    prefKey: String,
    defaultValue: String
) : ListItemContract.Presenter {

    private val interactor = interactorFactory.createListItemInteractor(prefKey, defaultValue)

    init {
        interactor.valueChannel.observe(view::setDescription)
    }

    override fun onDialogOpened() {
        interactor.onDialogOpened()
    }

    override fun select(value: String) {
        interactor.saveValue(value)
    }
}
