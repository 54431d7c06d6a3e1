package ru.pelraro.ui.fragments.mailbox.plates.fines

import ru.pelraro.config.Configuration
import ru.pelraro.ui.fragments.mailbox.plates.PlatePaymentStatus

/**
 * What the fines plate of an opened message shows.
 */
data class FinesViewModel(
    val amount: String?,
    val amountWithDiscount: String?,
    val isWithDiscount: Boolean,
    val dateDeadlineDiscount: String?,
    val documentNumber: String?,
    val carNumber: String?,
    val address: String?,
    val skin: Configuration.GibddPlateSkin,
    val isExpanded: Boolean,
    val status: PlatePaymentStatus,
    val hasPaymentReceipt: Boolean,
    val isPhotosEnabled: Boolean
)
