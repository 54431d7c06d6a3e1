package com.vk.superapp.browser.internal.ui.menu.action

/** Keeps the header but makes it not open the about screen. */
internal class NonClickableHeader : ActionMenuFilter {

    override fun apply(item: ActionMenuItem): ActionMenuItem? =
        (item as ActionMenuItem.Header).copy(isClickable = false)

    override fun canBeAppliedTo(item: ActionMenuItem): Boolean = item is ActionMenuItem.Header
}
