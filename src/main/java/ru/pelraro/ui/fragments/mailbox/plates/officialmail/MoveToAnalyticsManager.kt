/*
 * Records whether the mail being read is official or trusted, and sends one analytics event when
 * that mail is moved to a folder. rememberMail must run before reportMoveToFolder, with
 * currentMailData carrying the snapshot between the two calls.
 */
package ru.pelraro.ui.fragments.mailbox.plates.officialmail

import android.content.Context
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.data.entities.MailMessageContent

object MoveToAnalyticsManager {
    data class MailData(
        val isOfficial: Boolean,
        val isTrusted: Boolean,
        val mailId: String
    )

    // Last remembered mail; reported once on the next move and then cleared
    private var currentMailData: MailData? = null

    @JvmStatic
    fun rememberMail(messageContent: MailMessageContent?) {
        // A null message leaves any earlier snapshot in place.
        messageContent?.let {
            currentMailData = MailData(
                isOfficial = it.isOfficial || it.isOfficialNewsletter,
                isTrusted = it.isBimiMessage || it.isBimiImportantMessage,
                mailId = it.id
            )
        }
    }

    @JvmStatic
    fun reportMoveToFolder(context: Context, folderId: Long) {
        currentMailData?.let {
            // Official takes precedence, so a mail flagged both official and trusted reports only
            // the official event.
            when {
                it.isOfficial -> MailAppDependencies.analytics(context).onOfficialMailMoveToFolder(false, it.mailId, folderId)
                it.isTrusted -> MailAppDependencies.analytics(context).onTrustedMailMoveToFolder(false, it.mailId, folderId)
            }
        }
        // Cleared even when nothing was reported, so a later move without a new rememberMail sends
        // no event.
        currentMailData = null
    }
}
