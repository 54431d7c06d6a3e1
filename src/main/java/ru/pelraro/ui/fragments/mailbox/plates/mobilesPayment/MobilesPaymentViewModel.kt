package ru.pelraro.ui.fragments.mailbox.plates.mobilesPayment

import ru.pelraro.ui.fragments.mailbox.plates.PlatePaymentStatus

/**
 * What the mobile payment plate shows: who is paid, the amount, the phone and what the bill says
 * about the balance, and the payment state.
 */
data class MobilesPaymentViewModel(
    val title: String?,
    val amount: String,
    val details: List<String?>,
    val status: PlatePaymentStatus,
    val hasReceipt: Boolean,
    val isExpanded: Boolean
)
