package ru.pelraro.logic.folders.interactor

import ru.pelraro.logic.usecase.AdapterState
import ru.pelraro.march.channel.StateComparator

/**
 * Two adapter states are the same only when they hold the very same item objects in the same
 * order (and the same flags), so a reloaded list of equal-looking items is still delivered and
 * the adapter binds the fresh objects.
 */
class AdapterStateItemsIdentityComparator : StateComparator<AdapterState> {

    override fun isSame(current: AdapterState, next: AdapterState): Boolean {
        if (current.items.size != next.items.size) {
            return false
        }
        for (index in current.items.indices) {
            if (current.items[index] !== next.items[index]) {
                return false
            }
        }
        return current.hasMoreMessages == next.hasMoreMessages &&
            current.hasAnyLocalItems == next.hasAnyLocalItems &&
            current.refreshResult == next.refreshResult &&
            current.emptyState == next.emptyState &&
            current.pulseState == next.pulseState
    }
}
