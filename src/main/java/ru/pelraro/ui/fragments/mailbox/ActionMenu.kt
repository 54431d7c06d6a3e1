package ru.pelraro.ui.fragments.mailbox

import androidx.annotation.StringRes

/**
 * A toolbar menu built by ActionMenuBuilder: top-level items in display order, each with its
 * collapsed sub-items. onItemSelected runs the callback of the item (or sub-item) with the
 * selected menu item id.
 */
class ActionMenu(val items: List<Item>) {

    enum class VisibilityType {
        ALWAYS_SHOWN,
        IF_ROOM,
        ALWAYS_HIDDEN
    }

    /**
     * An action that can be placed on a bar; globalIdentifier names it in the configuration
     * and in PredefinedMenuAction.
     */
    data class Action(val globalIdentifier: String, @StringRes val titleResId: Int)

    class Item(
            val id: Int,
            val actionName: Action,
            val collapsedSubItems: List<Item>,
            val visibilityType: VisibilityType,
            private val callback: () -> Unit
    ) {
        fun select() = callback()
    }

    /**
     * Returns false when no item or sub-item has the id.
     */
    fun onItemSelected(itemId: Int): Boolean {
        val item = findItem(items, itemId) ?: return false
        item.select()
        return true
    }

    private fun findItem(candidates: List<Item>, itemId: Int): Item? {
        for (item in candidates) {
            if (item.id == itemId) {
                return item
            }
            findItem(item.collapsedSubItems, itemId)?.let { return it }
        }
        return null
    }
}
