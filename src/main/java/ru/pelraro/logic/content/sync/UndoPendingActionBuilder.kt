/*
 * Takes in every stored action offered, whatever its parameter. On build, it hands a snapshot of
 * them to the creator as one command, together with the payload class and column. No preparation
 * command is made.
 */
package ru.pelraro.logic.content.sync

import android.content.Context

import ru.pelraro.data.entities.sync.PendingSyncAction
import ru.pelraro.logic.cmd.sync.base.PendingAction
import ru.pelraro.logic.cmd.sync.base.creators.UndoPendingCmdCreator
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command

/**
 * Gathers the stored actions of one type whose local change was undone; they are dropped together,
 * with nothing sent.
 */
internal class UndoPendingActionBuilder<P>(private val clazz: Class<P>, private val columnId: String, private val creator: UndoPendingCmdCreator) : PendingActionBuilder<P> {

    private val actions = mutableListOf<PendingSyncAction>()

    override fun add(action: PendingSyncAction, param: P): Boolean {
        actions.add(action)
        return true
    }

    override fun build(): PendingAction? {
        // With nothing gathered there is no pending action, so no empty drop command is made.
        if (actions.isEmpty()) {
            return null
        }
        // The copy keeps actions added after build out of the list the command drops.
        val undone = actions.toList()
        return object : PendingAction {
            override fun createCommand(context: Context): Command<*, *> = creator.createCommand(context, clazz, columnId, undone)

            override fun createPreparationCommand(context: Context, mailboxContext: MailboxContext): Command<*, *>? = null
        }
    }
}
