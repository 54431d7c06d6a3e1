/*
 * Shared base for entries that hold a carousel of apps.
 */
package com.vk.superapp.apps.internal

import com.vk.superapp.api.dto.app.WebApiApplication

internal abstract class BaseCarouselItem(val apps: List<WebApiApplication>) : BaseAppItem() {

    override fun checkEquals(item: BaseAppItem): Boolean {
        // The exact class must match, so a CarouselItem and a CarouselBannerItem with equal apps
        // still differ.
        if (item !is BaseCarouselItem || item.javaClass != javaClass) return false
        return item.apps == apps
    }

    override fun checkTheSame(item: BaseAppItem): Boolean {
        return item is BaseCarouselItem && item.javaClass == javaClass && item.apps == apps
    }

}
