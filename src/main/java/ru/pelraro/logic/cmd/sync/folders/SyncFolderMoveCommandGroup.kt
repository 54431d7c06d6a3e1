/*
 * Replays a locally recorded move of all messages from one folder to another. The init block
 * queues a remove or move command right away; once that command returns OK, a database update
 * marks both folders as synced, and the group becomes OK only if that update touches rows. Unlike
 * the archive group, the destination id is taken straight from syncInfo and the folders are
 * classified only with ContextualMailBoxFolder.
 */
package ru.pelraro.logic.cmd.sync.folders

import android.content.Context
import org.json.JSONException
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.folders.UpdateFolderSyncStatusDbCmd
import ru.pelraro.data.cmd.server.MoveAllMessageCommand
import ru.pelraro.data.cmd.server.RemoveAllMessageCommand
import ru.pelraro.data.entities.sync.folders.ChangeFolderMoveSyncInfo
import ru.pelraro.logic.content.ContextualMailBoxFolder
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandGroup
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector

class SyncFolderMoveCommandGroup(
    private val context: Context,
    private val mailboxContext: MailboxContext,
    private val syncInfo: ChangeFolderMoveSyncInfo?
) : CommandGroup() {

    init {
        // The group reports NOT_EXECUTED until a step sets OK or copies a failure; a null syncInfo
        // queues nothing, so it stays that way.
        this.result = CommandStatus.NOT_EXECUTED<Any>()
        moveOrRemoveMessages()
    }

    private fun moveOrRemoveMessages() {
        syncInfo?.also {
            val sourceId = it.folderId
            // For example, moving from trash to the permanent trash removes the messages, while
            // moving from spam to inbox moves them.
            if (isPermanentDeletion(sourceId, it.folderDestinationId)) {
                val params = RemoveAllMessageCommand.Params(mailboxContext, CommonDataManager.from(context))
                    .withRemoveTime(it.localMoveTime)
                // A spam source is flagged with spamFolder, while a trash source is identified by
                // its own id through folderFromId.
                if (ContextualMailBoxFolder.isSpam(sourceId)) {
                    params.spamFolder()
                }
                if (ContextualMailBoxFolder.isTrash(sourceId)) {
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
        syncInfo?.also {
            val params = UpdateFolderSyncStatusDbCmd.Params(
                mailboxContext.profile.login,
                listOf(it.folderDestinationId, it.folderId),
                true
            )
            addCommand(UpdateFolderSyncStatusDbCmd(context, params))
        }
    }

    // Messages leaving spam or trash for the permanent trash are removed instead of moved
    private fun isPermanentDeletion(sourceId: Long, destinationId: Long): Boolean {
        return (ContextualMailBoxFolder.isSpam(sourceId) || ContextualMailBoxFolder.isTrash(sourceId)) &&
                ContextualMailBoxFolder.isPermanentTrash(destinationId)
    }

    @Throws(JSONException::class)
    override fun <R : Any?> onExecuteCommand(command: Command<*, R>, selector: ExecutorSelector): R? {
        val result = super.onExecuteCommand(command, selector)
        if (command is MoveAllMessageCommand || command is RemoveAllMessageCommand) {
            // Only an OK status queues the sync-status update; any other status becomes the group
            // result, and the chain stops.
            if (result is CommandStatus.OK<*>) {
                updateFolderSyncStatus()
            } else {
                setResult(command.result)
            }
        } else if (command is UpdateFolderSyncStatusDbCmd) {
            // OK is set only when the update reports at least one affected row; otherwise the
            // result stays NOT_EXECUTED.
            if (result != null && (result as AsyncDbHandler.CommonResponse<*, *>).count > 0) {
                setResult(CommandStatus.OK<Any>())
            }
        }

        return result
    }
}
