package ru.pelraro.logic.content.sync

import android.content.Context

import ru.pelraro.data.entities.sync.categories.ChangeMailCategorySyncInfo
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command

/**
 * Moves a letter to another category (meta thread): the pending action sends the change, and the letter's new category comes back with the
 * sync.
 */
internal class AddChangeMetaThreadFactory : AddActionFactory<ChangeMailCategorySyncInfo> {
    override fun createCommand(context: Context, mailboxContext: MailboxContext, params: ChangeMailCategorySyncInfo): Command<*, *> {
        return AddSyncActionCommandGroup(context, mailboxContext, SyncActionType.CHANGE_MAIL_META_THREAD, null, listOf(params))
    }
}
