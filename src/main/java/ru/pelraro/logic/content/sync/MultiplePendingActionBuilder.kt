/*
 * Groups pending sync actions into one composite action. The first param added becomes the
 * reference that later params must match through the creator. The batch grows until MAX_SIZE is
 * reached or a mismatch makes add return false, and build then wraps whatever was collected.
 */
package ru.pelraro.logic.content.sync

import ru.pelraro.data.entities.sync.PendingSyncAction
import ru.pelraro.logic.cmd.sync.base.CompositePendingAction
import ru.pelraro.logic.cmd.sync.base.PendingAction
import ru.pelraro.logic.cmd.sync.base.creators.MultipleCommandCreatorWithMatcher

internal class MultiplePendingActionBuilder<P>(private val clazz: Class<P>, private val columnId: String, private val creator: MultipleCommandCreatorWithMatcher<P>) : PendingActionBuilder<P> {

    private var firstParam: P? = null

    /**
     * Keyed by action, so adding the same action twice replaces its param without growing the
     * count.
     */
    private val actions = mutableMapOf<PendingSyncAction, P>()

    override fun add(action: PendingSyncAction, param: P): Boolean {
        when {
            firstParam == null -> {
                firstParam = param
                actions.put(action, param)
                return true
            }
            // Checked before adding, so a batch can hold up to MAX_SIZE entries, e.g. 100
            // when MAX_SIZE is 100.
            actions.size >= getMaxSize() -> return false
            // only params matching the first one are grouped together
            !creator.matches(firstParam!!, param) -> return false
            else -> {
                actions.put(action, param)
                return true
            }
        }
    }

    override fun build(): PendingAction? {
        // When nothing was added, build returns null instead of an empty composite.
        if (actions.isEmpty()) {
            return null
        }
        return CompositePendingAction(clazz, columnId, creator, actions)
    }

    companion object {
        private const val MAX_SIZE = 100
    }

    fun getMaxSize(): Int {
        return MAX_SIZE
    }
}
