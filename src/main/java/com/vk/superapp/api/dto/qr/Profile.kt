/*
 * Builds a user profile from JSON into four nullable fields, reading names with optString and
 * phone and avatar with getOptStringOrNull.
 */
package com.vk.superapp.api.dto.qr

import com.vk.core.extensions.getOptStringOrNull
import org.json.JSONObject

data class Profile(
    val userFirstName: String?,
    val userLastName: String?,
    val phone: String?,
    val userAvatarUrl: String?,
) {
    companion object {
        fun parse(json: JSONObject): Profile {
            return Profile(
                userFirstName = json.optString("first_name"),
                userLastName = json
                    .optString("last_name"),
                phone = json.getOptStringOrNull("phone"),
                userAvatarUrl = json.getOptStringOrNull("photo_200") ?: json.optString("photo_50"),
            )
        }
    }
}
