package ru.pelraro.logic.content.sync

import android.accounts.Account
import android.content.Context
import android.os.Bundle

import ru.pelraro.data.cmd.database.AsyncDbHandler.CommonResponse
import ru.pelraro.data.cmd.database.InsertSyncActionToDb
import ru.pelraro.data.cmd.database.sync.base.InsertSyncReferenceInfoCommand
import ru.pelraro.data.cmd.database.sync.base.PendingReferenceCmdFactory
import ru.pelraro.data.cmd.server.RequestSyncCommand
import ru.pelraro.data.entities.Identifier
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandGroup
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector

/**
 * A local change that waits to be sent: the change in the local database runs first (when there
 * is one); once it succeeded each record of what to send is stored with a pending sync action of
 * the given type pointing at it, and a sync of the account is requested, which sends them. The
 * group's result is the local change's result (its undo), or the last stored action's without a
 * local change.
 */
internal class AddSyncActionCommandGroup<T : Identifier<Int>>(
    private val context: Context,
    private val mailboxContext: MailboxContext,
    private val actionType: SyncActionType,
    private val localChange: Command<*, *>?,
    private val infos: List<T>
) : CommandGroup() {

    private var actionsToStore = infos.size

    init {
        if (localChange != null) {
            addCommand(localChange)
        } else {
            storeInfos()
        }
    }

    private fun storeInfos() {
        infos.forEach { addCommand(PendingReferenceCmdFactory.createInsertCommand(context, it)) }
    }

    private fun requestSync() {
        addCommand(RequestSyncCommand(context, RequestSyncCommand.Params(
            Account(mailboxContext.profile.login, "com.my.mail"), "com.my.mailbox.content", Bundle())))
    }

    // A database change answers with the rows it changed, or with what it replaced (a letter's
    // previous snooze date, -1 when no letter matched).
    private fun isSuccess(result: Any?): Boolean =
        result is CommandStatus.OK<*> || (result is CommonResponse<*, *> && (result.count > 0 || (result.obj != null && result.obj != -1L)))

    override fun <R : Any?> onExecuteCommand(command: Command<*, R>?, selector: ExecutorSelector?): R? {
        val res = super.onExecuteCommand(command, selector)
        when {
            command === localChange -> {
                setResult(res)
                // A failed (or empty) local change leaves nothing to send.
                if (isSuccess(res)) {
                    storeInfos()
                }
            }

            command is InsertSyncReferenceInfoCommand<*> -> {
                if (res is CommonResponse<*, *> && res.count > 0) {
                    @Suppress("UNCHECKED_CAST")
                    val info = res.item as T
                    addCommand(InsertSyncActionToDb(context,
                        InsertSyncActionToDb.Params(actionType, info.id, mailboxContext.profile.login)))
                } else {
                    actionsToStore--
                    if (actionsToStore == 0) {
                        requestSync()
                    }
                }
            }

            command is InsertSyncActionToDb -> {
                if (localChange == null) {
                    setResult(res)
                }
                actionsToStore--
                // One sync sends every action stored here.
                if (actionsToStore == 0) {
                    requestSync()
                }
            }
        }
        return res
    }
}
