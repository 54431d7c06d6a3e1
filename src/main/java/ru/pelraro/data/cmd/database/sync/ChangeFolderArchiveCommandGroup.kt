package ru.pelraro.data.cmd.database.sync

import android.content.Context
import ru.pelraro.data.cmd.database.AsyncDbHandler.CommonResponse
import ru.pelraro.data.cmd.database.folders.CreateNewFolderIfNotExistsDbCmd
import ru.pelraro.data.cmd.database.folders.GetArchiveFolderIdDbCmd
import ru.pelraro.data.cmd.database.folders.move.UpdateFolderMoveDbCmd
import ru.pelraro.data.cmd.database.folders.move.UpdateFolderMoveParams
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.sync.folders.ChangeFolderMoveSyncInfo
import ru.pelraro.glasha.utils.FolderGrantsManager
import ru.pelraro.logic.content.FolderType
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.sync.AddSyncActionCommandGroup
import ru.pelraro.logic.content.sync.SyncActionType
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandGroup
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.util.ReferenceTableStateKeeper

/**
 * Moves every letter of whole folders into the account's archive folder. The archive is looked
 * up first and, when missing, created with the given name and index; then the letters move there
 * locally and one pending CHANGE_MAIL_FOLDER_ARCHIVE action per folder is stored, stamped with the
 * time of the move (as AddChangeFolderMoveFactory does for a chosen folder).
 */
class ChangeFolderArchiveCommandGroup(
    private val context: Context,
    private val mailboxContext: MailboxContext,
    private val params: UpdateFolderMoveParams,
    private val archiveName: String,
    private val folderIndex: Int
) : CommandGroup() {

    /** The owner of a shared mailbox the folders belong to, so its archive is used. */
    private val owner: String? = FolderGrantsManager.getOwnerByFolderId(params.folderIds.firstOrNull())

    init {
        addCommand(GetArchiveFolderIdDbCmd(context, mailboxContext.profile.login, owner))
    }

    private fun createArchiveFolder() = MailBoxFolder(
        archiveName,
        FolderGrantsManager.getArchiveFolderId(owner, MailBoxFolder.FOLDER_ID_ARCHIVE)
    ).apply {
        accountName = mailboxContext.profile.login
        index = folderIndex
        type = FolderType.ARCHIVE.type
        if (this@ChangeFolderArchiveCommandGroup.owner != null) {
            owner = this@ChangeFolderArchiveCommandGroup.owner
            parentId = FolderGrantsManager.getRootFolderId(this@ChangeFolderArchiveCommandGroup.owner) ?: -1
        }
    }

    private fun moveToArchive(archiveFolderId: Long) {
        val login = mailboxContext.profile.login
        val moveTime = System.currentTimeMillis()
        val moveParams = UpdateFolderMoveParams.ofFolders(params.folderIds.map { MailBoxFolder(it) }, archiveFolderId)
        val localChange = UpdateFolderMoveDbCmd(context, login, moveParams,
            ReferenceTableStateKeeper.getInstance(context).getRepoFactory())
        val infos = params.folderIds.map { ChangeFolderMoveSyncInfo(login, it, archiveFolderId, moveTime) }
        addCommand(AddSyncActionCommandGroup(context, mailboxContext, SyncActionType.CHANGE_MAIL_FOLDER_ARCHIVE, localChange, infos))
    }

    override fun <R : Any?> onExecuteCommand(command: Command<*, R>?, selector: ExecutorSelector?): R? {
        val res = super.onExecuteCommand(command, selector)
        when (command) {
            is GetArchiveFolderIdDbCmd -> if (res is CommonResponse<*, *> && res.count > 0) {
                moveToArchive((res.item as MailBoxFolder).id.toLong())
            } else {
                addCommand(CreateNewFolderIfNotExistsDbCmd(context, createArchiveFolder()))
            }
            // A folder that could not be created ends the group with nothing moved.
            is CreateNewFolderIfNotExistsDbCmd -> if (res is CommonResponse<*, *> && res.count > 0) {
                moveToArchive((res.item as MailBoxFolder).id.toLong())
            }
            is AddSyncActionCommandGroup<*> -> setResult(res)
        }
        return res
    }
}
