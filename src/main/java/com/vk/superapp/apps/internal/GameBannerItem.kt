/*
 * Carousel of game apps shown as a banner, keyed by ITEM_GAME_BANNER.
 */
package com.vk.superapp.apps.internal

import com.vk.superapp.api.dto.app.WebApiApplication

internal class GameBannerItem(apps: List<WebApiApplication>) : BaseCarouselItem(apps) {

    override var viewType: Int = ITEM_GAME_BANNER
}
