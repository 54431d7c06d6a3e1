/*
 * Collects menu actions with their click callbacks and turns them into an ActionMenu for one bar
 * place. Callers chain addItem and then call build. build looks up the configured order for the
 * bar place. With no configuration it keeps the registration order and each item's own visibility.
 * Otherwise it rebuilds the list from the configured alwaysShown, ifRoom and alwaysHidden lists,
 * in that order, so only actions that were both registered and named there appear.
 */
package ru.pelraro.ui.fragments.mailbox

import ru.pelraro.config.Configuration
import ru.pelraro.config.Configuration.BarActionsOrder
import ru.pelraro.logic.content.BarPlace
import ru.pelraro.ui.fragments.mailbox.ActionMenu.Action
import ru.pelraro.ui.fragments.mailbox.ActionMenu.Item
import ru.pelraro.ui.fragments.mailbox.ActionMenu.VisibilityType

class ActionMenuBuilder(
        private val configuration: Configuration,
        private val barPlace: BarPlace
) {

    /**
     * When no configuration exists for the bar place, registration order here is the menu order.
     */
    private val supportedItems = ArrayList<SupportedItem>()

    private data class SupportedItem(
            val action: Action,
            val subItems: List<SupportedSubItem>,
            val visibilityType: VisibilityType,
            val callback : () -> Unit
    )
    private data class SupportedSubItem(val action: Action, val callback : () -> Unit)

    /**
     * Ids come from the index. Index 0 gives id 1, and its sub-items get (0 + 1) * 10 + 1 = 11,
     * then 12. Sub-items are always shown and never have children of their own.
     */
    private fun SupportedItem.createItem(index: Int, visibilityType: VisibilityType): Item =
            Item(
                    index + 1,
                    action,
                    subItems.mapIndexed { subIndex, supportedSubItem ->
                        Item(
                                (index + 1) * 10 + subIndex + 1,
                                supportedSubItem.action,
                                emptyList(),
                                VisibilityType.ALWAYS_SHOWN,
                                supportedSubItem.callback
                        )
                    },
                    visibilityType,
                    this.callback
            )

    /**
     * Scans linearly and calls back only for the first registered item whose global identifier
     * equals name. It does not call back at all when nothing matches.
     */
    private fun findSupportedItem(name: String, successCallback: (SupportedItem) -> Unit) {
        for (directive in supportedItems) {
            if (directive.action.globalIdentifier == name) {
                successCallback(directive)
                break
            }
        }
    }
    /**
     * The index is pre-incremented before each item, so starting from 0 the first match is created
     * with index 1 and id 2. The last index used is returned, so the next visibility group
     * continues the count. Configured actions with no registered match are skipped, and an action
     * listed twice is added twice.
     */
    private fun appendActionsFromConfig(actionsFromConfig: MutableList<Action>, visibilityType: VisibilityType, resultList: ArrayList<Item>, currentIndex: Int): Int {
        var mutableIndex: Int = currentIndex
        actionsFromConfig.forEach { action ->
            findSupportedItem(action.globalIdentifier) { supportedItem ->
                resultList.add(supportedItem.createItem(++mutableIndex, visibilityType))
            }
        }
        return mutableIndex
    }

    private fun buildOrderedItems(order: BarActionsOrder): List<Item> {
        val result = ArrayList<Item>()
        val afterAlwaysShown = appendActionsFromConfig(order.alwaysShown.toMutableList(), VisibilityType.ALWAYS_SHOWN, result, 0)
        val afterIfRoom = appendActionsFromConfig(order.ifRoom.toMutableList(), VisibilityType.IF_ROOM, result, afterAlwaysShown)
        appendActionsFromConfig(order.alwaysHidden.toMutableList(), VisibilityType.ALWAYS_HIDDEN, result, afterIfRoom)
        return result
    }

    private fun buildDefaultItems(): List<Item> = supportedItems.mapIndexed { index, supportedItem -> supportedItem.createItem(index, supportedItem.visibilityType) }

    fun addItem(action: Action, visibilityType: VisibilityType, callback : () -> Unit): ActionMenuBuilder {
        supportedItems.add(SupportedItem(action, emptyList(), visibilityType, callback))
        return this
    }

    fun build(): ActionMenu {
        val config = configuration.barActionsOrders[barPlace]
        val items = if (config == null) buildDefaultItems() else buildOrderedItems(config)
        return ActionMenu(items)
    }

}
