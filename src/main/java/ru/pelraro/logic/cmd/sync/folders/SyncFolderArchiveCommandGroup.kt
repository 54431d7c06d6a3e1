/*
 * Replays a locally recorded "move all messages of a folder to the archive" change on the server,
 * as a chain of commands where each finished command decides the next. The init block queues only
 * the archive id lookup; onExecuteCommand then either uses the found folder or creates the archive
 * on the server and stores it locally, then moves or removes the messages, and finally marks both
 * folders as synced. The archive id is kept in folderDestinationId and copied into syncInfo before
 * the move. grantKey chooses which folder checker classifies the source folder.
 */
package ru.pelraro.logic.cmd.sync.folders

import android.content.Context
import org.json.JSONException
import ru.pelraro.auth.request.AccountInfo
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.folders.CreateNewArchiveIfNotExistsDbCmd
import ru.pelraro.data.cmd.database.folders.GetArchiveFolderIdDbCmd
import ru.pelraro.data.cmd.database.folders.UpdateFolderSyncStatusDbCmd
import ru.pelraro.data.cmd.server.CreateArchiveFolderCmd
import ru.pelraro.data.cmd.server.MoveAllMessageCommand
import ru.pelraro.data.cmd.server.RemoveAllMessageCommand
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.sync.folders.ChangeFolderMoveSyncInfo
import ru.pelraro.glasha.utils.FolderGrantsManager
import ru.pelraro.logic.content.FolderType
import ru.pelraro.logic.content.ContextualMailBoxFolder
import ru.pelraro.logic.content.FolderMatcher
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandGroup
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector

class SyncFolderArchiveCommandGroup(
    private val context: Context,
    private val mailboxContext: MailboxContext,
    private val syncInfo: ChangeFolderMoveSyncInfo?,
    private val archiveName: String
) : CommandGroup() {

    /**
     * Stays 0 until the lookup finds a row or the server creates the folder, and is assigned
     * before moveOrRemoveMessages reads it.
     */
    private var folderDestinationId: Long = 0

    /**
     * Computed once at construction from the source folder id; a non-null value switches
     * isPermanentDeletion to FolderGrantsManager and makes CreateArchiveFolderCmd receive the
     * source folder id.
     */
    private val grantKey: String? = FolderGrantsManager.getOwnerByFolderId(syncInfo?.folderId)

    init {
        // The group reports NOT_EXECUTED unless a later step sets OK or copies a failed command's
        // status.
        result = CommandStatus.NOT_EXECUTED<Any>()
        // The archive lookup, keyed by login and grantKey, is the only command queued up front, so
        // every later step waits on its result.
        addCommand(GetArchiveFolderIdDbCmd(context, mailboxContext.profile.login, grantKey))
    }

    private fun moveOrRemoveMessages() {
        // Writing the resolved id into syncInfo means the move params below and
        // updateFolderSyncStatus use the archive id instead of whatever syncInfo held before.
        syncInfo?.folderDestinationId = folderDestinationId
        syncInfo?.let {
            val sourceId = it.folderId
            // For example, if the source is spam and the destination is the permanent trash, all
            // messages are removed; in every other case they are moved to the destination.
            if (isPermanentDeletion(sourceId, it.folderDestinationId)) {
                val params = RemoveAllMessageCommand.Params(mailboxContext, CommonDataManager.from(context))
                    .withRemoveTime(it.localMoveTime)
                // Spam is flagged with spamFolder, while a trash source is identified by its own
                // id through folderFromId.
                if (FolderMatcher.isSpam(sourceId)) {
                    params.spamFolder()
                }
                if (FolderMatcher.isTrash(sourceId)) {
                    params.folderFromId(sourceId)
                }
                addCommand(RemoveAllMessageCommand(context, params))
            } else {
                val params = MoveAllMessageCommand.Params(
                    it.folderId,
                    it.folderDestinationId,
                    MailboxContextUtil.createAccountInfoWithManager(mailboxContext, CommonDataManager.from(context)),
                    MailboxContextUtil.toFolderState(mailboxContext)
                ).withMoveTime(it.localMoveTime)
                addCommand(MoveAllMessageCommand(context, params))
            }
        }
    }

    private fun updateFolderSyncStatus() {
        syncInfo?.apply {
            // One database command updates both the destination id and the source id for this
            // login.
            val params = UpdateFolderSyncStatusDbCmd.Params(
                mailboxContext.profile.login,
                listOf(folderDestinationId, folderId),
                true
            )
            addCommand(UpdateFolderSyncStatusDbCmd(context, params))
        }
    }

    // Messages leaving spam or trash for the permanent trash are removed instead of moved
    private fun isPermanentDeletion(sourceId: Long, destinationId: Long): Boolean {
        // When grantKey is null, the source is checked with ContextualMailBoxFolder; otherwise it
        // is checked with FolderGrantsManager. The destination is checked with
        // ContextualMailBoxFolder in both cases.
        return (if (grantKey == null) ContextualMailBoxFolder.isSpam(sourceId) || ContextualMailBoxFolder.isTrash(sourceId) else FolderGrantsManager.isSpam(
            sourceId
        ) || FolderGrantsManager.isTrash(sourceId)) && ContextualMailBoxFolder.isPermanentTrash(destinationId)
    }

    @Throws(JSONException::class)
    override fun <R : Any?> onExecuteCommand(command: Command<*, R>, selector: ExecutorSelector): R? {
        // super actually runs the command; the branches below only queue follow-up commands or set
        // the group result, and the command's result is returned unchanged.
        val result = super.onExecuteCommand(command, selector)
        if (command is GetArchiveFolderIdDbCmd) {
            val commonResponse = result as? AsyncDbHandler.CommonResponse<*, *>
            // A found row supplies the archive id directly; a null or empty response leads to
            // creating the archive on the server instead.
            if (commonResponse != null && commonResponse.count > 0) {
                folderDestinationId = (commonResponse.item as MailBoxFolder).id.toLong()
                moveOrRemoveMessages()
            } else {
                val params = CreateArchiveFolderCmd.Params(
                    AccountInfo(mailboxContext.profile.login, CommonDataManager.from(context)),
                    MailboxContextUtil.toFolderState(mailboxContext),
                    if (grantKey == null) null else syncInfo?.folderId
                )
                addCommand(CreateArchiveFolderCmd(context, params))
            }
        } else if (command is CreateArchiveFolderCmd) {
            if (result is CommandStatus.OK<*>) {
                // The server's OK status carries the new folder id as a Long in data.
                folderDestinationId = result.data as Long
                // The new archive is stored locally under archiveName with the ARCHIVE type and
                // the account login, so the lookup by login can find it.
                val params = MailBoxFolder(archiveName, folderDestinationId).apply {
                    accountName = mailboxContext.profile.login
                    type = FolderType.ARCHIVE.type
                }
                addCommand(CreateNewArchiveIfNotExistsDbCmd(context, params))
            } else {
                // The failed status becomes the group result, and nothing more is queued, so the
                // chain ends here.
                setResult(command.result)
            }
        } else if (command is CreateNewArchiveIfNotExistsDbCmd) {
            val commonResponse = result as? AsyncDbHandler.CommonResponse<*, *>
            // The move starts only after the local insert reports at least one row.
            if (commonResponse != null && commonResponse.count > 0) {
                moveOrRemoveMessages()
            }
        } else if (command is MoveAllMessageCommand || command is RemoveAllMessageCommand) {
            // Only an OK status continues to the sync-status update; any other status ends the
            // chain with that result.
            if (result is CommandStatus.OK<*>) {
                updateFolderSyncStatus()
            } else {
                setResult(command.result)
            }
        } else if (command is UpdateFolderSyncStatusDbCmd) {
            // The group becomes OK only when the update reports at least one affected row.
            if (result != null && (result as AsyncDbHandler.CommonResponse<*, *>).count > 0) {
                setResult(CommandStatus.OK<Any>())
            }
        }

        return result
    }
}
