/*
 * Carousel row of view type 4 built from a section's items.
 */
package com.vk.superapp.apps.internal

import com.vk.superapp.api.dto.app.AppsSection

internal class ListCarouselItem(appsSection: AppsSection) : BaseCarouselItem(appsSection.items) {
    override var viewType = 4
}
