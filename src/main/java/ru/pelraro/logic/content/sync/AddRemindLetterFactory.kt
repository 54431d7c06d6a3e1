package ru.pelraro.logic.content.sync

import android.content.Context

import ru.pelraro.data.cmd.database.reminder.UpdateSnoozeDbCmd
import ru.pelraro.data.entities.ChangeSnoozeSyncInfo
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command

/**
 * Sets the date a letter is reminded of (snoozed until): the letter takes it locally, then the
 * pending action sends it.
 */
internal class AddRemindLetterFactory : AddActionFactory<ChangeSnoozeSyncInfo> {
    override fun createCommand(context: Context, mailboxContext: MailboxContext, params: ChangeSnoozeSyncInfo): Command<*, *> {
        val localChange = UpdateSnoozeDbCmd(context, UpdateSnoozeDbCmd.Params(params.login, params.messageId, params.date))
        return AddSyncActionCommandGroup(context, mailboxContext, SyncActionType.CHANGE_MAIL_SNOOZE, localChange, listOf(params))
    }
}
