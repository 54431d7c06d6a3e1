/*
 * Requests the mini-app categories and turns each object in the response's items array into an
 * AppsCategory, keeping the array's order.
 */
package com.vk.superapp.api.requests.app.catalog

import com.vk.superapp.api.dto.app.catalog.section.AppsCategory
import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

class AppsGetMiniAppCategories : WebApiRequest<List<AppsCategory>>("apps.getMiniAppCategories") {
    override fun parse(responseJson: JSONObject): List<AppsCategory> {
        val items = responseJson.getJSONObject("response").getJSONArray("items")
        // The list has one entry per array element; a non-object element makes getJSONObject
        // throw.
        return List(items.length()) { index ->
            AppsCategory.parse(items.getJSONObject(index), "")
        }
    }
}
