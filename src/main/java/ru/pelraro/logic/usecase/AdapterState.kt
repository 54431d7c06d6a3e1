/*
 * Bundles what a list view shows into one immutable snapshot: the items, whether more messages
 * remain, whether local items exist, the refresh outcome, and optional empty and pulse states.
 * Equality and hashing cover all six fields, so two snapshots can be compared to see whether
 * anything changed.
 */
package ru.pelraro.logic.usecase

import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.event.AnimatedEmptyState
import ru.pelraro.portal.plate.PlateState

class AdapterState(
        items: List<MailListItem<*>>,
        val hasMoreMessages: Boolean,
        val hasAnyLocalItems: Boolean,
        val refreshResult: RefreshResult,
        val emptyState: AnimatedEmptyState?,
        val pulseState: PlateState?) {
    val items: List<MailListItem<*>> = items

    /**
     * Items are compared with list equality, so two distinct lists with equal elements in the same
     * order count as equal.
     */
    override fun equals(other: Any?): Boolean {
        when {
            this === other -> return true
            other !is AdapterState -> return false

            items != other.items -> return false
            hasMoreMessages != other.hasMoreMessages -> return false
            hasAnyLocalItems != other.hasAnyLocalItems -> return false
            refreshResult != other.refreshResult -> return false
            emptyState != other.emptyState -> return false
            pulseState != other.pulseState -> return false
            else -> return true
        }
    }

    /**
     * Uses the same fields as equals, with booleans as 1 or 0 and a null state as 0, so equal
     * snapshots always hash the same.
     */
    override fun hashCode(): Int {
        var result = items.hashCode()
        result = 31 * result + (if (hasMoreMessages) 1 else 0)
        result = 31 * result + (if (hasAnyLocalItems) 1 else 0)
        result = 31 * result + refreshResult.hashCode()
        result = 31 * result + (emptyState?.hashCode() ?: 0)
        result = 31 * result + (pulseState?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints only the item count and the pulse state's class name, not the items or the pulse
     * state's contents.
     */
    override fun toString(): String {
        return "AdapterState(items size=${items.size}, hasMoreMessages=$hasMoreMessages, " +
                "hasAnyLocalItems=$hasAnyLocalItems, refreshResult=$refreshResult, " +
                "emptyState=$emptyState, pulseState=${pulseState?.javaClass?.simpleName})"
    }
}
