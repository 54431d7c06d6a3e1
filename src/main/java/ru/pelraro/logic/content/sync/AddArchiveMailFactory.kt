package ru.pelraro.logic.content.sync

import android.content.Context

import ru.pelraro.data.cmd.database.sync.ArchiveMailCommandGroup
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command

/**
 * Archives letters or threads: moved locally into the archive folder (made if missing), then one
 * pending action per id.
 */
internal class AddArchiveMailFactory : AddActionFactory<ArchiveMailParams> {
    override fun createCommand(context: Context, mailboxContext: MailboxContext, params: ArchiveMailParams): Command<*, *> {
        return ArchiveMailCommandGroup(context, mailboxContext, params)
    }
}
