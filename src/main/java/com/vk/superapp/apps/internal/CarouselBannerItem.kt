/*
 * Carousel entry shown as a banner, with its own view type.
 */
package com.vk.superapp.apps.internal

import com.vk.superapp.api.dto.app.WebApiApplication

internal class CarouselBannerItem(apps: List<WebApiApplication>) : BaseCarouselItem(apps) {

    override var viewType: Int = ITEM_CAROUSEL_BANNER
}
