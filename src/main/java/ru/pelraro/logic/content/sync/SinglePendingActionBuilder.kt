/*
 * Holds exactly one pending action and its param. The first add stores the pair, and every later
 * add returns false and leaves it unchanged. build wraps that pair in a SinglePendingAction, or
 * returns null if add was never called.
 */
package ru.pelraro.logic.content.sync

import kotlin.Pair

import ru.pelraro.data.entities.sync.PendingSyncAction
import ru.pelraro.logic.cmd.sync.base.PendingAction
import ru.pelraro.logic.cmd.sync.base.SinglePendingAction
import ru.pelraro.logic.cmd.sync.base.creators.SingleCommandCreator

internal class SinglePendingActionBuilder<P>(private val clazz: Class<P>, private val columnId: String, private val syncCreator: SingleCommandCreator<P>) : PendingActionBuilder<P> {
    private var pending: Pair<PendingSyncAction, P>? = null

    private fun createPair(action: PendingSyncAction, param: P) = Pair(action, param)

    override fun add(action: PendingSyncAction, param: P): Boolean {
        if (pending == null) {
            pending = createPair(action, param)
            return true
        }
        return false
    }

    override fun build(): PendingAction? {
        return pending?.let {
            SinglePendingAction(clazz,
                    columnId, syncCreator, it)
        }
    }
}
