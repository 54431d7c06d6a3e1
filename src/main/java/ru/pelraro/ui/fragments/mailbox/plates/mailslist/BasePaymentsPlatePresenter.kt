package ru.pelraro.ui.fragments.mailbox.plates.mailslist

import ru.pelraro.logic.content.MailItemTransactionCategory.TransactionInfo
import ru.pelraro.logic.content.MailPaymentsMeta

/**
 * Presenter of a payment plate in the mails list; T is the plate's view model.
 */
interface BasePaymentsPlatePresenter<T> {
    fun isCloseButtonEnabled(): Boolean
    fun shouldShowPlate(meta: MailPaymentsMeta, messageId: String, threadId: String?): Boolean
    fun onCloseButtonClicked(messageId: String, threadId: String?, isThreadRepresentation: Boolean, skin: String, merchant: String, status: String)
    fun createViewModel(meta: MailPaymentsMeta): T
    fun getTransactionInfo(): TransactionInfo?
    fun getDefaultTransactionInfo(): TransactionInfo?
}
