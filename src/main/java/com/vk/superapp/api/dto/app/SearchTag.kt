/*
 * Holds a tag id and name read from JSON; parse throws if either key is missing.
 */
package com.vk.superapp.api.dto.app

import org.json.JSONObject

data class SearchTag(
    val id: Long,
    val name: String
) {
    companion object {
        fun parse(r: JSONObject): SearchTag {
            return SearchTag(
                id = r.getLong("id"),
                name = r.getString("name")
            )
        }
    }
}
