/*
 * Connects a checkbox view to its interactor. Checked state and error messages are forwarded to
 * the view, and each click toggles the stored value.
 */
package ru.pelraro.settings.items.checkbox

import ru.pelraro.settings.items.ItemsInteractorFactory

open class CheckboxPresenter(
    private val view: CheckboxContract.View,
    interactorFactory: ItemsInteractorFactory,
    prefKey: String,
    defaultValue: Boolean
) : CheckboxContract.Presenter {
    private val interactor = interactorFactory.createCheckboxInteractor(prefKey, defaultValue)

    init {
        interactor.checkedState.observe { view.setChecked(it) }
        interactor.errorMessage.observe { view.showMessage(it) }
    }


    override fun onClick() {
        interactor.toggle()
    }
}
