package ru.pelraro.data.cmd.database.sync.base

import java.sql.SQLException
import java.util.LinkedList
import java.util.Queue

import kotlin.Pair

import ru.pelraro.data.cmd.database.DatabaseDaoProvider
import ru.pelraro.data.entities.sync.PendingSyncAction
import ru.pelraro.logic.cmd.sync.base.PendingAction
import ru.pelraro.logic.content.sync.PendingActionBuilder
import ru.pelraro.logic.content.sync.SyncActionsFactory

/**
 * Turns the stored sync actions of one type into the pending actions that replay them: each action
 * gets its record, consecutive actions go into one pending action as long as the type's builder
 * takes them, and the undone ones are gathered apart. Actions whose record is gone are left out.
 * Answers how many actions were taken and the pending actions in order.
 */
internal class CompositeCreator(private val daoProvider: DatabaseDaoProvider) {

    @Throws(SQLException::class)
    fun <P> createPendingActions(pendingSyncActions: List<PendingSyncAction>, factory: SyncActionsFactory<P>): Pair<Int, Queue<PendingAction>> {
        val records = daoProvider.getDao(factory.getClazz()).queryBuilder().where()
            .`in`(factory.getIdColumn(), pendingSyncActions.map { it.actionId })
            .query()
            .associateBy { factory.getSyncId(it) }
        val queue: Queue<PendingAction> = LinkedList()
        val undoBuilder = factory.createUndoBuilder()
        var builder: PendingActionBuilder<P>? = null
        var taken = 0
        for (action in pendingSyncActions) {
            val record = records[action.actionId] ?: continue
            taken++
            if (action.isStatusUndo) {
                undoBuilder.add(action, record)
                continue
            }
            val current = builder ?: factory.createBuilder().also { builder = it }
            if (!current.add(action, record)) {
                current.build()?.let { queue.add(it) }
                builder = factory.createBuilder().also { it.add(action, record) }
            }
        }
        builder?.build()?.let { queue.add(it) }
        undoBuilder.build()?.let { queue.add(it) }
        return Pair(taken, queue)
    }
}
