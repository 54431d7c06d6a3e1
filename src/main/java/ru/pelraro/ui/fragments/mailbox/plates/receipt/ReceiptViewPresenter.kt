package ru.pelraro.ui.fragments.mailbox.plates.receipt

import androidx.annotation.StringRes
import ru.pelraro.ui.fragments.mailbox.plates.PlatePaymentStatus
import ru.pelraro.ui.fragments.mailbox.plates.PlatePresenter

/**
 * Presenter of the receipt plate in an opened message: the bill, its receipt and its payment.
 */
interface ReceiptViewPresenter : PlatePresenter {
    fun onShowReceiptClicked()

    interface View : PlatePresenter.View {
        fun bind(model: ReceiptViewModel, showLawyerText: Boolean)
        fun openReceiptAttach(attachId: String)
        fun downloadReceipt(url: String)
        fun openPaymentReceipt(url: String)
        fun onPaymentRequested()
        fun isExpanded(): Boolean
        fun expand()
        fun collapse()
        fun isShowing(): Boolean
        fun showActions(@StringRes receiptActionTxtId: Int?, payActionTxtId: PlatePaymentStatus.ActionView)
        fun showPaymentSuccess(hasReceipt: Boolean)
        fun showErrorMessage(@StringRes msg: Int)
        fun showDefaultState()
    }

    /**
     * The opened message as the receipt plate needs it: its id, and a way to ask the server for
     * the bill's current payment status.
     */
    interface ReceiptInfoProvider : PlatePresenter.InfoProvider {
        fun getMailId(): String
        fun requestPaymentStatusUpdate()
    }
}
