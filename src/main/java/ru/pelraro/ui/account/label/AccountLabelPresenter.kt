package ru.pelraro.ui.account.label

/**
 * The current account's label: its login and the user's first and last names (null when the
 * account holds none).
 */
interface AccountLabelPresenter {

    fun refresh()

    interface View {
        fun showAccount(login: String, firstName: String?, lastName: String?)
    }
}
