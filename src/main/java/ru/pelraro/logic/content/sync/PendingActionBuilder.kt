package ru.pelraro.logic.content.sync

import ru.pelraro.data.entities.sync.PendingSyncAction
import ru.pelraro.logic.cmd.sync.base.PendingAction

/**
 * Gathers stored sync actions with their parameters into one PendingAction; add answers whether
 * the action was taken in.
 */
interface PendingActionBuilder<P> {

    fun add(action: PendingSyncAction, param: P): Boolean

    fun build(): PendingAction?
}
