package ru.pelraro.ui.fragments.mailbox.plates.abandonedCart

import ru.pelraro.ui.fragments.mailbox.plates.PlatePaymentStatus

/**
 * What the abandoned cart plate shows: the order amount, the shop's message and the payment state.
 */
data class AbandonedCartViewModel(
    val amount: String,
    val message: String?,
    val status: PlatePaymentStatus,
    val hasReceipt: Boolean,
    val isExpanded: Boolean
)
