/*
 * Sends analytics for actions on official, trusted and BIMI-marked mails, choosing the official or
 * trusted event variant for each mail. trackTrustedAction covers one opened message and marks the
 * event as coming from the read-mail screen. trackListAction and trackMovedItems cover list items,
 * mark them as not from that screen, and skip ordinary mails. dispatchAnalytics maps an action
 * type to a public track method, which then picks the official event when the mail is official and
 * the trusted event otherwise.
 */
package ru.pelraro.ui.fragments.mailbox

import android.content.Context
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.content.MailListItem

class TrustedMailsAnalyticsDelegate(private val context: Context) {
    /**
     * Resolved once at construction and shared by every track method.
     */
    private val analytics =
        MailAppDependencies.analytics(context)

    fun trackTrustedAction(
        type: TrustedAnalyticsType,
        message: MailMessageContent
    ) {
        // True here means the action came from the opened message, not the list.
        val isMessageOnly = true
        // BIMI flags admit a message, but only the official flags select the official events; a
        // BIMI-only message is reported through the trusted events.
        if (message.isOfficial ||
            message.isOfficialNewsletter ||
            message.isBimiMessage ||
            message.isBimiImportantMessage
        ) {
            val isOfficial = message.isOfficial ||
                message.isOfficialNewsletter
            val mailMessageId = message.id
            dispatchAnalytics(
                actionType = type,
                isOfficialMail = isOfficial,
                mailMessageId = mailMessageId,
                isMessageOnly = isMessageOnly
            )
        }
    }

    fun trackListAction(
        type: TrustedAnalyticsType,
        items: List<MailListItem<*>>
    ) {
        // Unlike trackTrustedAction and trackMovedItems, list actions are dropped entirely when
        // the trusted mail config is disabled.
        val isTrustedDomain = ConfigurationRepository.from(context).getConfiguration().trustedMailConfig.isEnabled()
        if (!isTrustedDomain) {
            return
        }
        if (items.isEmpty()) {
            return
        }
        // Only MailMessage items flagged official or trusted produce events, one per item; other
        // list entries are ignored.
        val mailItems = items.asSequence()
            .filterIsInstance<MailMessage>()
            .filter { it.isOfficialMail || it.isTrustedMail }

        mailItems.forEach { mailItem ->
            val isOfficialMail = mailItem.isOfficialMail
            val mailMessageId = mailItem.mailMessageId
            val isMessageOnly = false
            dispatchAnalytics(
                actionType = type,
                isOfficialMail = isOfficialMail,
                mailMessageId = mailMessageId,
                isMessageOnly = isMessageOnly
            )
        }
    }

    /**
     * Reports a move for each item whose id is in movedIds and which is an official or trusted
     * MailMessage; no config check is made here.
     */
    fun trackMovedItems(
        mailItems: List<MailListItem<*>>?,
        movedIds: List<String>,
        folderId: Long
    ) {
        if (mailItems.isNullOrEmpty()) {
            return
        }
        // A set gives constant-time membership checks while scanning the list.
        val set = movedIds.toSet()
        mailItems.asSequence()
            .filter { it.id in set }
            .filterIsInstance<MailMessage>()
            .filter { it.isOfficialMail || it.isTrustedMail }
            .forEach { mailItem ->
                val isOfficialMail = mailItem.isOfficialMail
                val mailMessageId = mailItem.mailMessageId
                trackMoveToFolder(
                    isOfficialMail = isOfficialMail,
                    mailMessageId = mailMessageId,
                    folderId = folderId
                )
            }
    }

    private fun dispatchAnalytics(
        actionType: TrustedAnalyticsType,
        isOfficialMail: Boolean,
        mailMessageId: String,
        isMessageOnly: Boolean
    ) {
        // Action types without a branch send nothing.
        when (actionType) {
            is TrustedAnalyticsType.MarkAsRead -> trackMarkAsRead(
                isOfficial = isOfficialMail,
                messageId = mailMessageId,
                isReadMailScreen = isMessageOnly
            )

            is TrustedAnalyticsType.MarkAsUnread -> trackMarkAsUnread(
                isOfficial = isOfficialMail,
                messageId = mailMessageId,
                isReadMailScreen = isMessageOnly
            )

            is TrustedAnalyticsType.Spam -> trackSpam(
                isOfficial = isOfficialMail,
                messageId = mailMessageId,
                isReadMailScreen = isMessageOnly
            )

            is TrustedAnalyticsType.Archive -> trackArchive(
                isOfficial = isOfficialMail,
                messageId = mailMessageId,
                isReadMailScreen = isMessageOnly
            )

            is TrustedAnalyticsType.Delete -> trackDelete(
                isOfficial = isOfficialMail,
                messageId = mailMessageId,
                isReadMailScreen = isMessageOnly
            )
            else -> {}
        }
    }

    /**
     * Shared by read and unread tracking; isUnread tells the event which direction the mark went.
     */
    private fun trackMarkRead(
        isOfficial: Boolean,
        isReadMailScreen: Boolean,
        messageId: String,
        isUnread: Boolean
    ) {
        if (isOfficial) {
            analytics.onOfficialMailClickMarkRead(isReadMailScreen, messageId, isUnread)
        } else {
            analytics.onTrustedMailClickMarkRead(isReadMailScreen, messageId, isUnread)
        }
    }

    private fun trackMoveToFolder(
        isOfficialMail: Boolean,
        mailMessageId: String,
        folderId: Long
    ) {
        // Moves are only reported from list actions, so the read-screen flag is fixed to false.
        val isReadScreen = false
        if (isOfficialMail) {
            analytics.onOfficialMailMoveToFolder(isReadScreen, mailMessageId, folderId)
        } else {
            analytics.onTrustedMailMoveToFolder(isReadScreen, mailMessageId, folderId)
        }
    }

    /**
     * Same official-or-trusted split as the other public track methods; callers supply the screen
     * flag directly.
     */
    fun trackArchive(isOfficial: Boolean, messageId: String, isReadMailScreen: Boolean) {
        if (isOfficial) {
            analytics.onOfficialMailClickArchive(isReadMailScreen, messageId)
        } else {
            analytics.onTrustedMailClickArchive(isReadMailScreen, messageId)
        }
    }

    fun trackDelete(isOfficial: Boolean, messageId: String, isReadMailScreen: Boolean) {
        if (isOfficial) {
            analytics.onOfficialMailClickDelete(isReadMailScreen, messageId)
        } else {
            analytics.onTrustedMailClickDelete(isReadMailScreen, messageId)
        }
    }

    /**
     * Delegates with isUnread false.
     */
    fun trackMarkAsRead(isOfficial: Boolean, messageId: String, isReadMailScreen: Boolean) {
        trackMarkRead(
            isOfficial = isOfficial,
            isReadMailScreen = isReadMailScreen,
            messageId = messageId,
            isUnread = false
        )
    }

    /**
     * Delegates with isUnread true.
     */
    fun trackMarkAsUnread(isOfficial: Boolean, messageId: String, isReadMailScreen: Boolean) {
        trackMarkRead(
            isOfficial = isOfficial,
            isReadMailScreen = isReadMailScreen,
            messageId = messageId,
            isUnread = true
        )
    }

    /**
     * Official mails go to the official spam event, all others to the trusted one.
     */
    fun trackSpam(isOfficial: Boolean, messageId: String, isReadMailScreen: Boolean) {
        if (isOfficial) {
            analytics.onOfficialMailClickSpam(isReadMailScreen, messageId)
        } else {
            analytics.onTrustedMailClickSpam(isReadMailScreen, messageId)
        }
    }
}
