package com.vk.superapp.browser.internal.ui.menu.action

import com.vk.superapp.api.dto.app.WebApiApplication

/** One row of the action menu. */
internal sealed class ActionMenuItem {

    /** The app's title; a clickable header opens the app's about screen. */
    data class Header(val app: WebApiApplication, val isClickable: Boolean = true) : ActionMenuItem()

    /** The top row of actions. */
    data class HorizontalActions(val actions: List<HorizontalAction>) : ActionMenuItem()

    /** The row of recommended apps under [title]. */
    data class Recommendations(val title: String?, val items: List<RecommendationItem>) : ActionMenuItem()

    /** One action of the list. */
    data class Other(val action: OtherAction, val withOnboarding: Boolean = false) : ActionMenuItem()

    /** A line between groups of rows. */
    object Separator : ActionMenuItem()
}
