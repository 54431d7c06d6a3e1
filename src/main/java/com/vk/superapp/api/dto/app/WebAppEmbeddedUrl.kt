/*
 * Holds the shown URL and the source URL; originalUrl defaults to viewUrl when built directly, but
 * parse gives null if original_url is absent.
 */
package com.vk.superapp.api.dto.app

import org.json.JSONObject

data class WebAppEmbeddedUrl(
    val viewUrl: String,
    val originalUrl: String? = viewUrl
) {
    companion object {
        fun parse(json: JSONObject): WebAppEmbeddedUrl {
            return WebAppEmbeddedUrl(
                viewUrl = json.getString("view_url"),
                originalUrl = json.optString("original_url", null)
            )
        }
    }
}
