package ru.pelraro.logic.content.sync

import android.content.Context

import ru.pelraro.data.cmd.database.folders.mark.UpdateFolderMarkDbCmd
import ru.pelraro.data.cmd.database.folders.mark.UpdateFolderMarkParams
import ru.pelraro.data.cmd.database.sync.MarkSyncOperation
import ru.pelraro.data.entities.sync.folders.ChangeFolderMarkSyncInfo
import ru.pelraro.logic.cmd.MarkOperation
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command

/**
 * Marks every letter of whole folders: locally first, then one pending action per folder, stamped
 * with the time of the mark. The server marks whole folders only as read.
 */
internal class AddChangeFolderMarkFactory : AddActionFactory<UpdateFolderMarkParams> {
    override fun createCommand(context: Context, mailboxContext: MailboxContext, params: UpdateFolderMarkParams): Command<*, *> {
        val login = mailboxContext.profile.login
        val operation = when (params.operation) {
            MarkOperation.UNREAD_UNSET -> MarkSyncOperation.UNSET_UNREAD
            else -> throw IllegalArgumentException("Folders are marked only as read, not " + params.operation)
        }
        val markTime = System.currentTimeMillis()
        val infos = params.folderIds.map { ChangeFolderMarkSyncInfo(login, it, operation, markTime) }
        return AddSyncActionCommandGroup(context, mailboxContext, SyncActionType.CHANGE_MAIL_FOLDER_MARK,
            UpdateFolderMarkDbCmd(context, login, params), infos)
    }
}
