package ru.pelraro.ui.fragments.mailbox.plates.receipt

import androidx.annotation.StringRes
import ru.pelraro.ui.fragments.mailbox.plates.PlatePaymentStatus

/**
 * What the receipt plate of an opened message shows; actionTextRes is null when the bill has
 * neither a receipt attachment nor a receipt link.
 */
data class ReceiptViewModel(
    val amount: String,
    val receiver: String,
    val period: String?,
    val provider: String?,
    @StringRes val actionTextRes: Int?,
    val status: PlatePaymentStatus,
    val hasReceipt: Boolean,
    val isExpanded: Boolean
)
