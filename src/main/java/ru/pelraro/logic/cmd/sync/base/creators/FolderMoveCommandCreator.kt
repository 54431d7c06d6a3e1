/*
 * Builds the command that replays a stored move of a folder's letters. The stored record is passed
 * unchanged to SyncFolderMoveCommandGroup.
 */
package ru.pelraro.logic.cmd.sync.base.creators

import android.content.Context

import ru.pelraro.data.entities.sync.folders.ChangeFolderMoveSyncInfo
import ru.pelraro.logic.cmd.sync.folders.SyncFolderMoveCommandGroup
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command

/**
 * Sends a stored move of a folder's letters.
 */
class FolderMoveCommandCreator : SingleCommandCreator<ChangeFolderMoveSyncInfo> {
    override fun createCommand(context: Context, mailboxContext: MailboxContext, param: ChangeFolderMoveSyncInfo): Command<*, *> {
        // Unlike the archive creator, no target folder name is added here; the record is passed
        // whole.
        return SyncFolderMoveCommandGroup(context, mailboxContext, param)
    }
}
