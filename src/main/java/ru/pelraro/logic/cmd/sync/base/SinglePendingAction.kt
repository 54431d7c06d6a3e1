/*
 * Wraps a single stored sync action paired with its record. The preparation command is the
 * creator's command for that record. The follow-up command deletes this one action, together with
 * its record of class clazz located by columnId.
 */
package ru.pelraro.logic.cmd.sync.base

import android.content.Context

import kotlin.Pair

import ru.pelraro.data.cmd.database.sync.DeletePendingSyncActionsDbCmd
import ru.pelraro.data.entities.sync.PendingSyncAction
import ru.pelraro.logic.cmd.sync.base.creators.SingleCommandCreator
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command

/**
 * One stored sync action with its record (of class clazz, found by its columnId): the creator's
 * command sends it.
 */
class SinglePendingAction<P>(
    private val clazz: Class<P>,
    private val columnId: String,
    private val creator: SingleCommandCreator<P>,
    private val pending: Pair<PendingSyncAction, P>
) : PendingAction {

    /**
     * A one-element list lets the single case reuse the same delete command as the grouped one.
     */
    override fun createCommand(context: Context): Command<*, *> {
        return DeletePendingSyncActionsDbCmd(context, DeletePendingSyncActionsDbCmd.Params(clazz, columnId, listOf(pending.first)))
    }

    /**
     * pending.second is the record; pending.first is the action that gets deleted.
     */
    override fun createPreparationCommand(context: Context, mailboxContext: MailboxContext): Command<*, *>? {
        return creator.createCommand(context, mailboxContext, pending.second)
    }
}
