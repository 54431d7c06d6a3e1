package com.vk.superapp.browser.internal.ui.menu.action

/**
 * The menu with recommendations: the top row also offers recommending the app, and the row of
 * recommended apps follows it unless loading them failed.
 */
internal class NewActionMenuItemFactory : OldActionMenuItemFactory() {

    override fun horizontalActions(config: ActionMenuConfig): List<HorizontalAction> =
        super.horizontalActions(config) + config.recommendationToggle.action

    override fun createItems(config: ActionMenuConfig): List<ActionMenuItem> {
        val recommendations = config.recommendations
        val recommendationRow = if (recommendations.isNullOrEmpty()) {
            emptyList()
        } else {
            listOf(ActionMenuItem.Recommendations(config.title, recommendations), ActionMenuItem.Separator)
        }
        return listOf(
            ActionMenuItem.Header(config.app),
            ActionMenuItem.HorizontalActions(horizontalActions(config)),
            ActionMenuItem.Separator
        ) + recommendationRow + otherActions(config)
    }
}
