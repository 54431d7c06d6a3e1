package ru.pelraro.ui.fragments.mailbox.plates.moneta

import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.ui.fragments.mailbox.plates.PlatePaymentStatus

/**
 * What the Moneta (and Mos.ru) plate shows; title is null for Mos.ru, reference holds the
 * receipt's key-value rows.
 */
data class MonetaViewModel(
    val transactionInfo: MailItemTransactionCategory.TransactionInfo,
    val amount: String?,
    val title: String?,
    val reference: Map<String, String>,
    val secondLineVisibility: Boolean,
    val paymentStatus: PlatePaymentStatus,
    val hasReceipt: Boolean,
    val expandState: ExpandState
)
