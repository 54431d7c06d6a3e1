/*
 * Stands in for a new-mail check that loads nothing. The request and merge steps are replaced by
 * commands that just return OK, and no child checks are created. The check always ends with an OK
 * result after the base execution has run.
 */
package ru.pelraro.logic.cmd

import android.content.Context
import ru.pelraro.data.cmd.server.RequestInitiator
import ru.pelraro.data.entities.Identifier
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector

class CheckNewStub<T : Identifier<String>, ID : Comparable<ID>, P : Identifier<*>>(context: Context, params: LoadMailsParams<ID>, requestInitiator: RequestInitiator) : CheckNewBase<T, ID, P>(context, params, requestInitiator) {
    fun getCheckInterval(): Long {
        return 0
    }

    override fun createRequestCommand(params: LoadMailsParams<ID>?, initiator: RequestInitiator?): Command<*, *> = EmptyCommand()

    override fun createMergeItemsCommand(chunk: List<T>?, currentOffset: Int): Command<*, *> = EmptyCommand()

    /**
     * Throws AbstractMethodError if called, so any paging step that asks this fails.
     */
    override fun hasMoreItems(chunk: List<T>?, container: P?, receivedCount: Int): Boolean = throw AbstractMethodError()

    /**
     * Nothing is counted or refreshed, as nothing is loaded.
     */
    override fun getTotalCount(): Long = 0

    override fun createChildChecks(foldersToUpdate: Collection<Long>?, threadsToUpdate: Collection<String>?): List<Command<*, *>> = emptyList()

    /**
     * The base execution runs first, and its result is then overwritten with an empty OK, so
     * callers never see what the base set.
     */
    override fun onExecute(selector: ExecutorSelector): Any? {
        super.onExecute(selector)
        setResult(CommandStatus.OK<Any>())
        return getResult()
    }

    private class EmptyCommand : Command<Unit, CommandStatus<Unit>>(null) {
        override fun onExecute(selector: ExecutorSelector): CommandStatus<Unit> {
            return CommandStatus.OK()
        }

        protected override fun selectCodeExecutor(selector: ExecutorSelector): CommandExecutor {
            // Runs on the single COMPUTATION executor, since the only work is returning OK.
            return selector.getSingleCommandExecutor("COMPUTATION")
        }
    }
}
