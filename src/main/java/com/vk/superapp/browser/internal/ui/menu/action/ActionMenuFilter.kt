package com.vk.superapp.browser.internal.ui.menu.action

/** Changes or drops the menu rows it can be applied to. */
internal interface ActionMenuFilter {

    /** The row to show instead of [item]; null drops it. */
    fun apply(item: ActionMenuItem): ActionMenuItem?

    fun canBeAppliedTo(item: ActionMenuItem): Boolean
}
