package com.vk.superapp.browser.internal.ui.menu.action

/** The menu's sheet as its presenter sees it. */
internal interface ActionMenuView {

    /** Shows [menuConfig], the menu's rows in order. */
    fun showMenu(menuConfig: List<ActionMenuItem>)

    /** Measures the sheet again after its content changed size. */
    fun invalidateSheetState()
}
