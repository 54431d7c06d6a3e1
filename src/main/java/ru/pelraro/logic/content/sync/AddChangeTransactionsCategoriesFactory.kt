package ru.pelraro.logic.content.sync

import android.content.Context

import ru.pelraro.data.entities.sync.categories.ChangeMailCategorySyncInfo
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command

/**
 * Changes the transaction category of a letter: the pending action sends the change, and the letter's new category comes back with the
 * sync.
 */
internal class AddChangeTransactionsCategoriesFactory : AddActionFactory<ChangeMailCategorySyncInfo> {
    override fun createCommand(context: Context, mailboxContext: MailboxContext, params: ChangeMailCategorySyncInfo): Command<*, *> {
        return AddSyncActionCommandGroup(context, mailboxContext, SyncActionType.CHANGE_MAIL_TRANSACTION_CATEGORY, null, listOf(params))
    }
}
