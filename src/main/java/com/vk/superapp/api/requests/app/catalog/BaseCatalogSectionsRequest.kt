/*
 * Shared base for catalog requests: the constructor sends active_features only when it is
 * non-blank, and parse turns the response into sections plus an id-keyed map of apps. Apps are
 * parsed first because each section is resolved against that map, and the active features value is
 * carried into the result unchanged.
 */
package com.vk.superapp.api.requests.app.catalog

import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.api.dto.app.catalog.AppsCatalogSectionsResponse
import com.vk.superapp.api.dto.app.catalog.section.AppsCatalogSection
import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

internal abstract class BaseCatalogSectionsRequest(
    method: String,
    private val activeFeatures: String?
) : WebApiRequest<AppsCatalogSectionsResponse>(method) {

    init {
        if (activeFeatures?.isNotBlank() == true) {
            addParam("active_features", activeFeatures)
        }
    }

    override fun parse(responseJson: JSONObject): AppsCatalogSectionsResponse {
        val response = responseJson.getJSONObject("response")
        val count = response.optInt("count", 0)
        // A missing or zero count returns the shared empty response without reading apps or items.
        if (count == 0) return AppsCatalogSectionsResponse.EMPTY
        // associateBy keeps the last app for a repeated id, so duplicate ids in apps collapse to
        // one entry.
        val apps = response.getJSONArray("apps")?.let { array ->
            Array(array.length()) { index ->
                WebApiApplication.CREATOR.parse(array.optJSONObject(index))
            }
        }!!.associateBy { it.id }

        return AppsCatalogSectionsResponse(
            sections = response.getJSONArray("items")?.let { array ->
                // Sections that fail to parse come back as null and are dropped below
                val sections = ArrayList<AppsCatalogSection?>(array.length())
                for (index in 0 until array.length()) {
                    // Non-object elements give null from optJSONObject and are skipped without
                    // adding an entry.
                    array.optJSONObject(index)?.let { item -> sections.add(AppsCatalogSection.parse(item, apps)) }
                }
                sections
            }?.filterNotNull() ?: emptyList(),
            apps = apps,
            total = response.getInt("count"),
            activeFeatures = activeFeatures
        )
    }
}
