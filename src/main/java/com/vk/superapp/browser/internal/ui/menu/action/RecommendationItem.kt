package com.vk.superapp.browser.internal.ui.menu.action

import com.vk.superapp.api.dto.app.WebApiApplication

/** One place in the row of recommended apps. */
internal sealed class RecommendationItem {

    /** A placeholder shown while the recommendations load. */
    object Loading : RecommendationItem()

    /** A recommended app, opened on click. */
    data class Recommendation(val webApp: WebApiApplication) : RecommendationItem()
}
