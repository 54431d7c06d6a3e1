package com.vk.superapp.browser.internal.ui.menu.action

/** What the menu's rows report when clicked. */
internal interface MenuClickListener {

    /** Whether the menu may show the row of recommended apps. */
    val canShowAppRecommendations: Boolean

    fun onBaseActionClicked(horizontalAction: HorizontalAction)

    /** The header's "about" click. */
    fun onMoreClicked()

    fun onOtherActionClicked(otherAction: OtherAction)

    fun onRecommendationClicked(recommendation: RecommendationItem)
}
