package ru.pelraro.ui.fragments.mailbox.plates.abandonedCart

import ru.pelraro.ui.fragments.mailbox.plates.PlatePaymentStatus
import ru.pelraro.ui.fragments.mailbox.plates.PlatePresenter

/**
 * Presenter of the abandoned cart plate in an opened message: the unpaid order, its payment and
 * its receipt.
 */
interface AbandonedCartViewPresenter : PlatePresenter {
    fun onShowOrderClicked()

    interface View : PlatePresenter.View {
        fun showCart(model: AbandonedCartViewModel)
        fun showActionView(actionView: PlatePaymentStatus.ActionView)
        fun setHasReceipt(hasReceipt: Boolean)
        fun showSuccess()
    }
}
