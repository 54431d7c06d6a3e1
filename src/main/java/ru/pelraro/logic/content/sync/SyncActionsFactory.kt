/*
 * Base for per-type sync factories that turn stored pending sync actions into pending actions.
 * collectActions hands the list and this factory to the CompositeCreator, so the creator can reach
 * its builders and ids. Subclasses supply the builder and the way a param maps to its sync id.
 */
package ru.pelraro.logic.content.sync

import java.io.IOException
import java.sql.SQLException
import java.util.Queue

import kotlin.Pair

import ru.pelraro.data.cmd.database.sync.base.CompositeCreator
import ru.pelraro.data.entities.sync.PendingSyncAction
import ru.pelraro.logic.cmd.sync.base.PendingAction
import ru.pelraro.logic.cmd.sync.base.creators.UndoPendingCmdCreator

internal abstract class SyncActionsFactory<P>(private val clazz: Class<P>) {

    abstract fun getSyncId(param: P): Int

    @Throws(IOException::class, SQLException::class)
    open fun collectActions(compositeCreator: CompositeCreator, pendingSyncActions: List<PendingSyncAction>): Pair<Int, Queue<PendingAction>> {
        return compositeCreator.createPendingActions(pendingSyncActions, this)
    }

    open fun createUndoBuilder(): PendingActionBuilder<P> {
        return UndoPendingActionBuilder(clazz, getIdColumn(), UndoPendingCmdCreator())
    }

    abstract fun createBuilder(): PendingActionBuilder<P>

    /**
     * The column is "id" unless a subclass overrides it, and the undo builder uses the same
     * column.
     */
    open fun getIdColumn(): String {
        return "id"
    }

    open fun getClazz(): Class<P> {
        return clazz
    }
}
