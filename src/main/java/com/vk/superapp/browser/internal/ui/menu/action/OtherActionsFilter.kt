/*
 * Drops the list rows whose action is listed: canBeAppliedTo selects them by action, and apply
 * returns null for each.
 */
package com.vk.superapp.browser.internal.ui.menu.action

/** Drops the rows of [filteredActions]. */
internal class OtherActionsFilter(private val filteredActions: List<OtherAction>) : ActionMenuFilter {

    override fun apply(item: ActionMenuItem): ActionMenuItem? = null

    override fun canBeAppliedTo(item: ActionMenuItem): Boolean =
        item is ActionMenuItem.Other && item.action in filteredActions
}
