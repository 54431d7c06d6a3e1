/*
 * Plain carousel entry of apps using the shared carousel comparisons.
 */
package com.vk.superapp.apps.internal

import com.vk.superapp.api.dto.app.WebApiApplication

internal class CarouselItem(apps: List<WebApiApplication>) : BaseCarouselItem(apps) {

    override var viewType: Int = ITEM_CAROUSEL
}
