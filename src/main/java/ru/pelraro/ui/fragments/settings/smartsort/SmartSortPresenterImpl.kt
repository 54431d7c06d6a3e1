package ru.pelraro.ui.fragments.settings.smartsort

/**
 * Passes the switches of the smart sort settings to the interactor and shows its model lists and
 * errors.
 */
class SmartSortPresenterImpl(
    private val view: SmartSortPresenter.View,
    private val interactor: SmartSortInteractor
) : SmartSortPresenter {

    init {
        interactor.getState().observe { view.showModels(it) }
        interactor.getErrorMessage().observe { view.showError(it) }
    }

    override fun setEnabled(type: MetaThreadType, isChecked: Boolean) {
        interactor.setEnabled(type, isChecked)
    }

    override fun setShowInFoldersListOnly(type: MetaThreadType, isChecked: Boolean) {
        interactor.setShowInFoldersListOnly(type, isChecked)
    }
}
