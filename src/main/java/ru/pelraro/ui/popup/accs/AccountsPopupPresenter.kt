package ru.pelraro.ui.popup.accs

import ru.pelraro.ui.popup.PopupContract

/**
 * The presenter of the popup that lists the accounts to switch to; the popup is its view.
 */
interface AccountsPopupPresenter : PopupContract.Presenter {

    interface View : PopupContract.View
}
