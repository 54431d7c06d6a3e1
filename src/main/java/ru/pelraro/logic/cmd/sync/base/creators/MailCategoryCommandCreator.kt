package ru.pelraro.logic.cmd.sync.base.creators

import android.content.Context

import ru.pelraro.data.cmd.server.SyncMailCategoryCommand
import ru.pelraro.data.entities.sync.categories.ChangeMailCategorySyncInfo
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command

/**
 * Sends a stored change of a letter's category (a dropped category, a filter for the sender).
 */
class MailCategoryCommandCreator : SingleCommandCreator<ChangeMailCategorySyncInfo> {
    override fun createCommand(context: Context, mailboxContext: MailboxContext, param: ChangeMailCategorySyncInfo): Command<*, *> {
        return SyncMailCategoryCommand(context, SyncMailCategoryCommand.Params(
                mailboxContext, param.mailId, param.categoryName, param.dropCategory == true, param.addFilter == true))
    }
}
