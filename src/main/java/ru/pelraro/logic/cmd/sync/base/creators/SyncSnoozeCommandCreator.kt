/*
 * Builds the command that replays a stored snooze change for one letter. The record's message id,
 * date and removal flag are copied into the server command's params.
 */
package ru.pelraro.logic.cmd.sync.base.creators

import android.content.Context

import ru.pelraro.data.cmd.server.SyncSnoozeCommand
import ru.pelraro.data.entities.ChangeSnoozeSyncInfo
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command

/**
 * Sends a stored snooze of a letter, or its removal.
 */
class SyncSnoozeCommandCreator : SingleCommandCreator<ChangeSnoozeSyncInfo> {
    override fun createCommand(context: Context, mailboxContext: MailboxContext, param: ChangeSnoozeSyncInfo): Command<*, *> {
        // needRemove selects whether the snooze is set or removed; the date is passed in both
        // cases.
        return SyncSnoozeCommand(context, SyncSnoozeCommand.Params(mailboxContext, param.messageId, param.date, param.needRemove))
    }
}
