package ru.pelraro.ui.fragments.mailbox.plates.moneta

import androidx.annotation.StringRes
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.ui.fragments.mailbox.plates.PlatePaymentStatus
import ru.pelraro.ui.fragments.mailbox.plates.PlatePresenter

/**
 * Presenter of the Moneta and Mos.ru payment plate in an opened message.
 */
interface MonetaViewPresenter : PlatePresenter {
    fun openPaymentCenter()

    interface View : PlatePresenter.View {
        fun bind(model: MonetaViewModel)
        fun isShown(): Boolean
        fun isExpanded(): Boolean
        fun expandContent()
        fun collapseContent()
        fun openReceipt(url: String)
        fun showAwaitingStatus()
        fun showSuccessStatus(hasReceipt: Boolean)
        fun showPayButton(actionView: PlatePaymentStatus.ActionView)
        fun showError(@StringRes msg: Int)
    }

    /**
     * The transaction category of the opened message; null when the message has none.
     */
    interface CategoryProvider {
        fun getTransactionCategory(): MailItemTransactionCategory?
    }
}
