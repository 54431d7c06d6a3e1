/*
 * Builds the URL opened from a mails-list plate. For the Moneta skin, it first adds an analytics
 * source through MonetaPaymentUrlMaker. For every skin, it then sets the "from" query parameter to
 * "list" through UriUtils.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist

import android.net.Uri
import ru.pelraro.logic.content.PayFromLetterPlate
import ru.pelraro.ui.fragments.mailbox.plates.MonetaPaymentUrlMaker
import ru.pelraro.utils.UriUtils

internal object MailsListPaymentUrlMaker {
    fun buildPaymentUrl(url: String, skin: String): String {
        val uri = when (skin) {
            PayFromLetterPlate.MONETA.skin -> {
                MonetaPaymentUrlMaker.appendAnalyticsSource(url, MonetaPaymentUrlMaker.Source.MAILS_LIST_PLATE)
            }
            else -> url
        }.let { Uri.parse(it) }
        // Applies to every skin, after any Moneta-specific change.
        return UriUtils.replaceOrAppendQueryParameter(uri, "from", "list")
                .toString()
    }
}
