/*
 * Declares the presenter of the generic mails list payment plate. On top of the base payments
 * contract it provides the provider icon URL and a pay action carrying the bill's fields. It also
 * declares a view that formats string resources with arguments.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist.payments

import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.BasePaymentsPlatePresenter

/**
 * Presenter of the generic payment plate in the mails list.
 */
interface PaymentsPlatePresenter : BasePaymentsPlatePresenter<PaymentsViewModel> {
    /**
     * Null when there is no logo to show.
     */
    fun getIconUrl(): String?
    fun onPayClick(
        messageId: String,
        threadId: String?,
        folderId: Long,
        skin: String,
        merchantId: String,
        receiver: String?,
        amount: String?,
        status: String,
        paymentUrl: String,
        type: MailPaymentsMeta.Type,
        subject: String,
        date: String
    )

    interface View {
        fun formatString(id: Int, vararg args: Any): String
    }
}
