/*
 * Groups several stored sync actions of one type. The preparation command passes all their records
 * in one list to the creator, which builds a single command. The follow-up command deletes every
 * grouped action, together with its records of class clazz located by columnId.
 */
package ru.pelraro.logic.cmd.sync.base

import android.content.Context

import ru.pelraro.data.cmd.database.sync.DeletePendingSyncActionsDbCmd
import ru.pelraro.data.entities.sync.PendingSyncAction
import ru.pelraro.logic.cmd.sync.base.creators.MultipleCommandCreatorWithMatcher
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command

/**
 * Stored sync actions of one type whose records match, sent by one command of the creator.
 */
class CompositePendingAction<P>(
    private val clazz: Class<P>,
    private val columnId: String,
    private val creator: MultipleCommandCreatorWithMatcher<P>,
    private val actions: Map<PendingSyncAction, P>
) : PendingAction {

    override fun createCommand(context: Context): Command<*, *> {
        // All of the map's actions are deleted in one command, in the map's iteration order.
        return DeletePendingSyncActionsDbCmd(context, DeletePendingSyncActionsDbCmd.Params(clazz, columnId, actions.keys.toList()))
    }

    override fun createPreparationCommand(context: Context, mailboxContext: MailboxContext): Command<*, *>? {
        // The records go to the creator in the map's value order, and the creator builds one
        // command for all of them.
        return creator.createCommand(context, mailboxContext, actions.values.toList())
    }
}
