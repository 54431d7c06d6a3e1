package ru.pelraro.logic.cmd.sync.base.creators

import android.content.Context

import ru.pelraro.data.entities.KarmaUnsubscribeInfo
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command

/**
 * Sends a stored unsubscription from a sender: the transport's unsubscribe command for the last
 * deleted letter of that sender (as letters are unsubscribed from).
 */
class SyncKarmaUnsubscribeCreator : SingleCommandCreator<KarmaUnsubscribeInfo> {
    override fun createCommand(context: Context, mailboxContext: MailboxContext, param: KarmaUnsubscribeInfo): Command<*, *> {
        return mailboxContext.commandFactory.createUnsubscribeCommand(context, mailboxContext, param.messageId)
    }
}
