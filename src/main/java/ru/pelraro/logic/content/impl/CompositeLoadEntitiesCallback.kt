/*
 * Turns a finished load command into a call on a header event listener. When a command completes,
 * onCompleted hands it to the optional result callback. The callback first pulls a status out of
 * the command; for a simultaneous group, that status comes from the group's mail items sync entry.
 * An OK status delivers the header event, and a missing folder goes to the folders manager. Any
 * other status becomes a HeaderEventError, which is logged if it is a command error and then
 * passed to the listener together with the current connectivity.
 */
package ru.pelraro.logic.content.impl

import ru.pelraro.data.cmd.server.SimpleDependentStatusCmd
import ru.pelraro.logic.cmd.CheckNewBase
import ru.pelraro.logic.cmd.SyncMailItemsCommand
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.HeaderEventError
import ru.pelraro.logic.content.NetworkManager
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.OnCommandCompleted
import ru.pelraro.mailbox.cmd.SimultaneousCommandGroup
import ru.pelraro.network.NetworkCommandStatus
import ru.pelraro.serverapi.MailCommandStatus
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "CompositeLoadEntitiesCallback")
open class CompositeLoadEntitiesCallback(
    private val dataManager: DataManager,
    private val resultListener: DataManager.Callback<DataManager.HeaderEventListener>?,
    private val networkManager: NetworkManager
) : OnCommandCompleted {

    /**
     * With a null resultListener the completion is dropped entirely, including the
     * folder-not-exist route to the folders manager.
     */
    override fun onCompleted(command: Command<*, *>) {
        //taking null for "silent handle"
        resultListener?.dispatchCommandResult(command)
    }

    /**
     * Cancellation is checked first, so a cancelled command reports CANCELLED whatever its result
     * holds.
     */
    private fun Command<*, *>.extractCommandStatus(): CommandStatus<*>? {
        if (isCancelled) {
            return CommandStatus.CANCELLED<Any>()
        }
        return if (this is SimultaneousCommandGroup) {
            // the status of the group is the status of its mail items sync command
            val commandStatus =
                result
            // Entries wrapped in SimpleDependentStatusCmd are unwrapped before matching. The first
            // SyncMailItemsCommand entry decides the group's status, and a group without one
            // yields null.
            val entry = commandStatus.entries.firstOrNull { (cmd, _) ->
                val clearedCommand =
                    if (cmd is SimpleDependentStatusCmd<*>) cmd.unwrapCommand() else cmd
                clearedCommand is SyncMailItemsCommand<*, *, *>
            }
            entry?.let { it.value as CommandStatus<*> }
        } else {
            result as CommandStatus<*>
        }
    }

    /**
     * Branches are tried in order, so a status that matches several of these types gets the first
     * one listed. A null status, such as a group with no sync entry, maps to NULL.
     */
    private fun CommandStatus<*>?.toHeaderEventError(): HeaderEventError {
        return when (this) {
            null -> HeaderEventError.NULL
            is CommandStatus.CANCELLED<*> -> HeaderEventError.CANCELED
            is CommandStatus.NOT_MODIFIED -> HeaderEventError.NOT_MODIFIED
            is CommandStatus.NOT_EXECUTED -> HeaderEventError.NOT_EXECUTED
            is NetworkCommandStatus.FOLDER_ACCESS_DENIED -> HeaderEventError.FOLDER_ACCESS_DENIED
            is MailCommandStatus.IMAP_ACTIVATION_NOT_READY -> HeaderEventError.IMAP_ACTIVATION_NOT_READY
            is NetworkCommandStatus.ERROR_RETRY_LIMIT_EXCEEDED -> HeaderEventError.ERROR_RETRY_LIMIT_EXCEEDED
            is CommandStatus.ERROR<*> -> HeaderEventError.ERROR
            else -> HeaderEventError.UNDEFINED
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun DataManager.Callback<DataManager.HeaderEventListener>.dispatchCommandResult(command: Command<*, *>) {
        val status = command.extractCommandStatus()
        when {
            // NOT_MODIFIED is excluded here, so it falls through to the else branch and reaches
            // the listener as HeaderEventError.NOT_MODIFIED rather than as a header event.
            status != null && status is CommandStatus.OK<*> && status !is CommandStatus.NOT_MODIFIED<*> -> {
                val result = status.data as CheckNewBase.ResultCheckNewHolder<*, *>
                handle { callee -> callee.onHeaderEvent(result.headerEvent) }
            }
            (status is MailCommandStatus.ERROR_FOLDER_NOT_EXIST) -> {
                // This branch notifies no listener; the folders manager alone handles it.
                dataManager.foldersManager.onFolderNotExist()
            }
            else -> {
                val error = status.toHeaderEventError()
                // Connectivity is read once, so the log line and the listener see the same value.
                val hasInternetConnection = networkManager.hasInternetConnection()
                if (error.isCommandError) {
                    logError(error, command, hasInternetConnection)
                }
                handle { callee -> notifyErrorListener(error, hasInternetConnection, callee) }
            }
        }
    }

    private fun logError(
        error: HeaderEventError,
        command: Command<*, *>,
        hasInternetConnection: Boolean
    ) {
        // For a group, each entry is unwrapped and printed with its own result, joined like "{
        // cmd=A, res=X; cmd=B, res=Y }".
        val simultaneousState = if (command is SimultaneousCommandGroup) {
            command.result.entries.joinToString("; ", "{ ", " }") { (mailbox, _) ->
                val realMailbox =
                    if (mailbox is SimpleDependentStatusCmd<*>) mailbox.unwrapCommand() else mailbox
                "cmd=$realMailbox, res=${realMailbox.result}"
            }
        } else {
            "none"
        }
        log.e("Error occurred during load entities: error=$error, command=$command, result=${command.result},"
                + " hasInternetConnection=$hasInternetConnection,"
                + " simultaneous=$simultaneousState")
    }

    companion object {
        /**
         * Shared by every instance, because logError reaches it through the companion.
         */
        private val log = Log.getLog(CompositeLoadEntitiesCallback::class.java)

        /**
         * Gives a finished check's header event to the listener.
         */
        @JvmStatic
        fun notifyResultListener(result: CheckNewBase.ResultCheckNewHolder<*, *>, listener: DataManager.HeaderEventListener) {
            // Same delivery as the OK branch of dispatchCommandResult, exposed for callers outside
            // this class.
            listener.onHeaderEvent(result.headerEvent)
        }

        /**
         * Gives a failed check's error to the listener.
         */
        @JvmStatic
        fun notifyErrorListener(error: HeaderEventError, hasInternetConnection: Boolean, listener: DataManager.HeaderEventListener) {
            // hasInternetConnection is passed through unchanged, so the listener can tell an
            // offline failure from an online one.
            listener.onHeaderEventError(error, hasInternetConnection)
        }
    }
}
