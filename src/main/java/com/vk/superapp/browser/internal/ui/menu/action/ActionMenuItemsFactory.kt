package com.vk.superapp.browser.internal.ui.menu.action

/** Builds the menu's rows from its state. */
internal interface ActionMenuItemsFactory {
    fun createItems(config: ActionMenuConfig): List<ActionMenuItem>
}
