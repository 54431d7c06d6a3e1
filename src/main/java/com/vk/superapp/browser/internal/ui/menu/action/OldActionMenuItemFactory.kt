package com.vk.superapp.browser.internal.ui.menu.action

/**
 * The menu without recommendations: the header, the top row (favourite, share, home screen, all
 * apps) and the list of other actions.
 */
internal open class OldActionMenuItemFactory : ActionMenuItemsFactory {

    protected open fun horizontalActions(config: ActionMenuConfig): List<HorizontalAction> = listOf(
        config.favoriteToggle.action,
        HorizontalAction.SHARE,
        HorizontalAction.HOME,
        config.allAppsToggle.action
    )

    protected fun otherActions(config: ActionMenuConfig): List<ActionMenuItem> {
        val app = config.app
        val actions = mutableListOf<ActionMenuItem>()
        actions += ActionMenuItem.Other(config.notificationsToggle.action)
        // The badge row appears only when the app reports a badge state.
        if (app.isBadgesAllowed != null) {
            actions += ActionMenuItem.Other(config.badgesToggle.action, withOnboarding = config.badgesOnboardingExpanded)
        }
        if (app.profileButtonAvailable) {
            actions += ActionMenuItem.Other(config.profileToggle.action, withOnboarding = config.onboardingExpanded)
        }
        actions += ActionMenuItem.Other(OtherAction.COPY)
        actions += ActionMenuItem.Other(OtherAction.CLEAR_CACHE)
        actions += ActionMenuItem.Other(config.debugModeToggle.action)
        actions += ActionMenuItem.Other(OtherAction.REPORT)
        // Only an installed app can be removed.
        if (app.installed) actions += ActionMenuItem.Other(config.uninstallToggle.action)
        return actions
    }

    override fun createItems(config: ActionMenuConfig): List<ActionMenuItem> =
        listOf(
            ActionMenuItem.Header(config.app),
            ActionMenuItem.HorizontalActions(horizontalActions(config)),
            ActionMenuItem.Separator
        ) + otherActions(config)
}
