package com.vk.superapp.api.dto.app.catalog

import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.api.dto.app.catalog.section.AppsCatalogSection

/**
 * A page of the mini apps catalog: its [sections], the [apps] they name (by id), the [total] count
 * of sections, and the [activeFeatures] the page was asked for (a cached page is valid only for
 * the same ones).
 */
data class AppsCatalogSectionsResponse(
    val sections: List<AppsCatalogSection>,
    val apps: Map<Long, WebApiApplication>,
    val total: Int,
    val activeFeatures: String?
) {
    companion object {
        val EMPTY = AppsCatalogSectionsResponse(emptyList(), emptyMap(), 0, null)
    }
}
