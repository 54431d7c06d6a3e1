package ru.pelraro.logic.content.sync

import android.content.Context

import ru.pelraro.data.entities.sync.categories.ChangeMailCategorySyncInfo
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command

/**
 * Takes a letter out of its category: the pending action sends the change, and the letter's new category comes back with the
 * sync.
 */
internal class AddDropCategoriesFactory : AddActionFactory<ChangeMailCategorySyncInfo> {
    override fun createCommand(context: Context, mailboxContext: MailboxContext, params: ChangeMailCategorySyncInfo): Command<*, *> {
        return AddSyncActionCommandGroup(context, mailboxContext, SyncActionType.DROP_MAIL_CATEGORY, null, listOf(params))
    }
}
