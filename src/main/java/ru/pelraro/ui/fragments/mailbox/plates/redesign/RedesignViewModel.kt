package ru.pelraro.ui.fragments.mailbox.plates.redesign

import ru.pelraro.ui.fragments.mailbox.plates.PlatePaymentStatus
import ru.pelraro.ui.fragments.mailbox.plates.redesign.chip.Chip

/**
 * What the redesigned payment plate shows: amount, texts, rows of key and value, photos, map and
 * the payment state.
 */
data class RedesignViewModel(
    val amount: String,
    val strikethroughAmount: String?,
    val description: String?,
    val logoRes: Int?,
    val background: Background,
    val chips: List<Chip>,
    val keyValues: List<Pair<String, String>>?,
    val photos: Photos,
    val mapVisible: Boolean,
    val changePaymentMethodVisible: Boolean,
    val paymentStatus: PlatePaymentStatus,
    val receiptPaid: Boolean
) {
    enum class Background { ORDINARY, ALERT }

    sealed class Photos {
        object Disabled : Photos()
        class NoAuth(val urls: List<String>) : Photos()
        class WithAuth(val urls: List<String>) : Photos()
    }
}
