package ru.pelraro.ui.popup.accs

import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.ui.AccountSelectionListener
import ru.pelraro.ui.popup.PopupContract

/**
 * Presenter of the accounts popup. The popup lists and switches the accounts itself (through
 * [accountsSelectionListener]); what the presenter decides is how it goes away: leaving it without
 * a choice, whatever way, dismisses it with its animation.
 */
class AccountsPopupPresenterImpl(
    private val view: AccountsPopupPresenter.View,
    private val accountsSelectionListener: AccountSelectionListener,
    private val interactorFactory: InteractorFactory
) : AccountsPopupPresenter {

    /** Nothing is loaded for the popup here, so starting (or restoring it shown) needs no work. */
    override fun start(isShown: Boolean) {
    }

    override fun stop() {
    }

    override fun onCancel(cancelWay: PopupContract.CancelWay) {
        if (view.isPopupShowing()) {
            view.dismissWithAnimation(true)
        }
    }
}
