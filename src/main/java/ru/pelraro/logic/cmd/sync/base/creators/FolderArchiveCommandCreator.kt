package ru.pelraro.logic.cmd.sync.base.creators

import android.content.Context

import com.my.mail.R

import ru.pelraro.data.entities.sync.folders.ChangeFolderMoveSyncInfo
import ru.pelraro.logic.cmd.sync.folders.SyncFolderArchiveCommandGroup
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command

/**
 * Sends a stored move of a folder's letters into the archive folder (made on the server if
 * missing).
 */
class FolderArchiveCommandCreator : SingleCommandCreator<ChangeFolderMoveSyncInfo> {
    override fun createCommand(context: Context, mailboxContext: MailboxContext, param: ChangeFolderMoveSyncInfo): Command<*, *> {
        return SyncFolderArchiveCommandGroup(context, mailboxContext, param, context.getString(R.string.archive_folder))
    }
}
