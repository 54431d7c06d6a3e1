package ru.pelraro.ui.presenter

/**
 * The bottom app bar of the mail list: which bar the configuration asks for, the current account
 * and whether other accounts hold unread letters.
 */
interface BottomAppBarPresenter {

    fun updateBottomAppBar()

    fun onResume()

    interface View {
        fun setCurrentAccount(login: String)

        fun setOtherAccountsBadgeVisibility(visibility: Int)

        fun showNewActionsBar()

        fun showNewEmailBar()

        fun showDefaultBar()
    }
}
