/*
 * Declares what the mails list fines plate needs from its presenter beyond the base payments
 * contract: a pay action that carries every field of the fine, and a view that formats string
 * resources with arguments.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist.fines

import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.BasePaymentsPlatePresenter

/**
 * Presenter of the fines plate in the mails list.
 */
interface FinesPlatePresenter : BasePaymentsPlatePresenter<FinesViewModel> {
    /**
     * Every field arrives as an argument, so the click does not depend on the meta the presenter
     * stored.
     */
    fun onPayButtonClicked(
        mailMessageId: String,
        mailThreadId: String?,
        folderId: Long,
        paymentSkin: String,
        merchantId: String,
        receiver: String?,
        amount: String?,
        status: String,
        paymentURL: String,
        campaignType: MailPaymentsMeta.Type,
        paymentDescription: String,
        paymentDate: String
    )

    interface View {
        fun formatString(id: Int, vararg args: Any): String
    }
}
