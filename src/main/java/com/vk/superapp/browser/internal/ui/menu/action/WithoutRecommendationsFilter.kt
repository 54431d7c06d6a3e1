/*
 * Removes recommendation items from the action menu by mapping each one to null.
 */
package com.vk.superapp.browser.internal.ui.menu.action

internal class WithoutRecommendationsFilter: ActionMenuFilter {
    override fun apply(item: ActionMenuItem): ActionMenuItem? {
        return null
    }

    override fun canBeAppliedTo(item: ActionMenuItem): Boolean = item is ActionMenuItem.Recommendations
}
