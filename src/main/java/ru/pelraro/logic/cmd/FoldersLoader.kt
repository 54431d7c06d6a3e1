/*
 * Loads a mailbox's folders, reading the local database first and going to the network only when
 * it has none. The LoadFolders command queued at construction runs first. If it returns nothing or
 * an empty list, the transport's folders request is queued and remembered. When that request
 * succeeds with changed data, commands that merge the folders, and any grants, into storage are
 * queued after it.
 */
package ru.pelraro.logic.cmd

import android.content.Context
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.LoadFolders
import ru.pelraro.data.cmd.database.MergeChunkToDb
import ru.pelraro.data.cmd.database.MergeFolders
import ru.pelraro.data.cmd.database.MergeGrants
import ru.pelraro.glasha.data.repositories.GrantRepository
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.network.NetworkCommand
import ru.pelraro.serverapi.AuthorizedCommandImpl
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Locator

@LogConfig(logLevel = Level.D, logTag = "FoldersLoader")
class FoldersLoader(context: Context, private val mailboxContext: MailboxContext) : AuthorizedCommandImpl(context, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.toFolderState(mailboxContext)) {
    /**
     * Holds the network request so that its result can be recognised by identity among the other
     * commands.
     */
    private var foldersRequest: Command<*, *>? = null

    init {
        addCommand(LoadFolders(context, login))
    }

    override fun <T> onExecuteCommand(cmd: Command<*, T>, selector: ExecutorSelector): T? {
        val result = super.onExecuteCommand(cmd, selector)
        if (cmd is LoadFolders) {
            // A non-empty local list ends loading here, and no network request is queued.
            if (result == null || isNullOrEmpty((result as AsyncDbHandler.CommonResponse<*, *>).list)) {
                addCommand(mailboxContext.transport.createFoldersRequest(getContext(), mailboxContext).also {
                    foldersRequest = it
                })
            }
        } else if (cmd === foldersRequest) {
            // A NOT_MODIFIED status, or any status that statusOK rejects, merges nothing and
            // leaves the stored folders as they are.
            if (NetworkCommand.statusOK(result) && !statusNotModified(result)) {
                val container: FolderContainer = (result as CommandStatus.OK<*>).data as FolderContainer
                addCommand(MergeFolders(getContext(), MergeChunkToDb.Params(container.folders, login)))
                // Grants may be absent from the container; the folders are merged either way.
                if (container.grants != null) {
                    addCommand(MergeGrants(Locator.locate(getContext(), GrantRepository::class.java), container.grants))
                }
            }
        }

        return result
    }

    private fun statusNotModified(s: Any?): Boolean {
        return s is CommandStatus.NOT_MODIFIED<*>
    }

    companion object {
        private fun <T> isNullOrEmpty(list: List<T>?): Boolean {
            return list == null || list.isEmpty()
        }
    }
}
