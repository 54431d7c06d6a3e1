package ru.pelraro.logic.content.sync

import android.content.Context

import ru.pelraro.data.cmd.database.folders.move.UpdateFolderMoveDbCmd
import ru.pelraro.data.cmd.database.folders.move.UpdateFolderMoveParams
import ru.pelraro.data.entities.sync.folders.ChangeFolderMoveSyncInfo
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.util.ReferenceTableStateKeeper

/**
 * Moves every letter of whole folders into one folder: locally first, then one pending action per
 * folder, stamped with the time of the move so the server leaves letters that arrived later.
 */
internal class AddChangeFolderMoveFactory : AddActionFactory<UpdateFolderMoveParams> {
    override fun createCommand(context: Context, mailboxContext: MailboxContext, params: UpdateFolderMoveParams): Command<*, *> {
        val login = mailboxContext.profile.login
        val moveTime = System.currentTimeMillis()
        val localChange = UpdateFolderMoveDbCmd(context, login, params,
            ReferenceTableStateKeeper.getInstance(context).getRepoFactory())
        val infos = params.folderIds.map { ChangeFolderMoveSyncInfo(login, it, params.destinationFolderId, moveTime) }
        return AddSyncActionCommandGroup(context, mailboxContext, SyncActionType.CHANGE_MAIL_FOLDER_MOVE, localChange, infos)
    }
}
