package ru.pelraro.logic.cmd.sync.base.creators

import android.content.Context

import ru.pelraro.data.cmd.database.sync.DeletePendingSyncActionsDbCmd
import ru.pelraro.data.entities.sync.PendingSyncAction
import ru.pelraro.mailbox.cmd.Command

/**
 * Stored sync actions whose local change was undone are not sent: their command only drops them,
 * with their records.
 */
class UndoPendingCmdCreator {
    fun <P> createCommand(context: Context, clazz: Class<P>, columnId: String, actions: List<PendingSyncAction>): Command<*, *> {
        return DeletePendingSyncActionsDbCmd(context, DeletePendingSyncActionsDbCmd.Params(clazz, columnId, actions))
    }
}
