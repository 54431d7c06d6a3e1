/*
 * Replays a locally recorded "mark all messages in a folder" operation on the server as a single
 * MarkAllMessageCommand built from syncInfo's folder id, time and operation. The group's result
 * mirrors that command's result. With a null syncInfo nothing is queued and the result stays
 * NOT_EXECUTED.
 */
package ru.pelraro.logic.cmd.sync.folders

import android.content.Context
import org.json.JSONException
import ru.pelraro.data.cmd.server.MarkAllMessageCommand
import ru.pelraro.data.entities.sync.folders.ChangeFolderMarkSyncInfo
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandGroup
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector

class SyncFolderMarkCommandGroup(
    private val context: Context,
    private val mailboxContext: MailboxContext,
    private val syncInfo: ChangeFolderMarkSyncInfo?
) : CommandGroup() {

    init {
        result = CommandStatus.NOT_EXECUTED<Any>()
        // The command is queued during construction, so running the group needs no further setup.
        scheduleMarkMessages()
    }

    private fun scheduleMarkMessages() {
        syncInfo?.also {
            val params = MarkAllMessageCommand.Params.markSyncOperation(
                mailboxContext,
                CommonDataManager.from(context),
                it.folderId,
                it.localMarkTime,
                it.operation
            )
            addCommand(MarkAllMessageCommand(context, params))
        }
    }

    @Throws(JSONException::class)
    override fun <R : Any?> onExecuteCommand(command: Command<*, R>, selector: ExecutorSelector): R? {
        val result = super.onExecuteCommand(command, selector)
        if (command is MarkAllMessageCommand) {
            // The mark command's returned result becomes the group result as is; any other command
            // contributes its own stored result.
            setResult(result)
        } else {
            setResult(command.result)
        }

        return result
    }
}
