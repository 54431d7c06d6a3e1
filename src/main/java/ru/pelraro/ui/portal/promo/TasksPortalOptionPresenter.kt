package ru.pelraro.ui.portal.promo

/**
 * The settings item that offers the tasks service of the portal: shown while the portal can be
 * promoted; a click shows the promo sheet or turns the portal on at once.
 */
interface TasksPortalOptionPresenter {

    fun onClick()

    interface View {
        fun showSection()

        fun hideSection()

        fun showPromoSheet()
    }
}
