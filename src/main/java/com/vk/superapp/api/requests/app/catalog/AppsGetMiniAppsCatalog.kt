/*
 * Builds the mini-app catalog request on the shared catalog-sections request, adding paging
 * parameters and, when known, the user's coordinates.
 */
package com.vk.superapp.api.requests.app.catalog

import android.location.Location

/**
 * Получить каталог мини-приложений
 */
internal class AppsGetMiniAppsCatalog(
    location: Location? = null,
    activeFeatures: String?,
    limit: Int = 5,
    offset: Int = 0,
) : BaseCatalogSectionsRequest(
    method = "apps.getMiniAppsCatalog",
    activeFeatures = activeFeatures
) {
    init {
        param("limit", limit)
        param("offset", offset)

        location?.let {
            // Coordinates are sent only when both are nonzero; for example, latitude 55.7 with
            // longitude 0.0 sends neither.
            if (it.latitude != .0 && it.longitude != .0) {
                param("latitude", it.latitude.toString())
                param("longitude", it.longitude.toString())
            }
        }
    }
}
