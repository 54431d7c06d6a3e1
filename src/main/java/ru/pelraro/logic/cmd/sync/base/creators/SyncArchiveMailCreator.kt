/*
 * Builds the command that replays a stored archive of a letter or thread. It unpacks the record's
 * mail id, thread flag, source folder and destination folder id into the server command's params.
 */
package ru.pelraro.logic.cmd.sync.base.creators

import android.content.Context

import ru.pelraro.data.cmd.server.SyncArchiveMailCommand
import ru.pelraro.data.entities.sync.folders.ArchiveSyncInfo
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command

/**
 * Sends a stored move of a letter (or thread) into the archive folder.
 */
class SyncArchiveMailCreator : SingleCommandCreator<ArchiveSyncInfo> {
    override fun createCommand(context: Context, mailboxContext: MailboxContext, param: ArchiveSyncInfo): Command<*, *> {
        // Arguments are passed by position in this order: context, mail id, thread flag, source
        // folder, destination folder id.
        return SyncArchiveMailCommand(context, SyncArchiveMailCommand.Params(
                mailboxContext, param.mailId, param.isThread, param.folderFrom, param.folderDestinationId))
    }
}
