package ru.pelraro.ui.fragments.mailbox.plates.mailslist.payments

import ru.pelraro.logic.content.MailPaymentsMeta

/**
 * What the payment plate in the mails list shows; ellipsize says where a long primary line is cut.
 */
data class PaymentsViewModel(
    val paymentStatus: MailPaymentsMeta.Status,
    val previewUrl: String?,
    val primaryText: String?,
    val ellipsize: Ellipsize?,
    val buttonText: String
) {
    enum class Ellipsize { MIDDLE, END }
}
