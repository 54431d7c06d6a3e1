package ru.pelraro.marusia

import androidx.annotation.StringRes

/**
 * The voice assistant's entry in the menu: shown or hidden by the interactor's section state,
 * opening it on click with a progress dialog while it starts.
 */
interface MarusiaPresenter {

    fun onClick()

    interface View {

        fun showError(@StringRes msg: Int)

        fun showSection()

        fun hideSection()

        fun openMarusia()

        fun showProgress(show: Boolean)
    }
}
