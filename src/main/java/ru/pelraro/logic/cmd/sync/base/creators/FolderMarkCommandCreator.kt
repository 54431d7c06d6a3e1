/*
 * Builds the command that replays a stored mark of a folder's letters. The stored record is passed
 * unchanged to SyncFolderMarkCommandGroup with the mailbox context.
 */
package ru.pelraro.logic.cmd.sync.base.creators

import android.content.Context

import ru.pelraro.data.entities.sync.folders.ChangeFolderMarkSyncInfo
import ru.pelraro.logic.cmd.sync.folders.SyncFolderMarkCommandGroup
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command

/**
 * Sends a stored mark of a folder's letters.
 */
class FolderMarkCommandCreator : SingleCommandCreator<ChangeFolderMarkSyncInfo> {
    override fun createCommand(context: Context, mailboxContext: MailboxContext, param: ChangeFolderMarkSyncInfo): Command<*, *> {
        // No fields of the record are read here; the command group gets it whole.
        return SyncFolderMarkCommandGroup(context, mailboxContext, param)
    }
}
