package ru.pelraro.ui.fragments.mailbox.plates.mailslist.fines

import ru.pelraro.logic.content.MailPaymentsMeta

/**
 * What the fines plate in the mails list shows: the amount, a primary line and a secondary line
 * in two parts, each of which may be a car number.
 */
data class FinesViewModel(
    val status: MailPaymentsMeta.Status,
    val amount: String?,
    val primaryText: String,
    val secondaryTexts: SecondaryTexts
) {
    data class SecondaryText(val text: String, val isCarNumber: Boolean)

    data class SecondaryTexts(val begin: SecondaryText, val end: SecondaryText?)
}
