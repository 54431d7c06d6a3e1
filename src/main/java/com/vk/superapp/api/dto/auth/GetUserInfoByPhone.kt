package com.vk.superapp.api.dto.auth

import com.vk.core.extensions.getOptStringOrNull
import org.json.JSONObject

/**
 * The account the phone in sign-up belongs to: its [profile] when there is one, and the phone
 * masked for showing.
 */
data class GetUserInfoByPhone(
    val profile: Profile?,
    val maskedPhone: String?
) {

    data class Profile(
        val firstName: String,
        val lastName: String,
        val avatar: String?
    )

    companion object {
        fun parse(json: JSONObject): GetUserInfoByPhone = GetUserInfoByPhone(
            profile = json.optJSONObject("profile")?.let {
                Profile(
                    firstName = it.optString("first_name"),
                    lastName = it.optString("last_name"),
                    avatar = it.getOptStringOrNull("avatar")
                )
            },
            maskedPhone = json.getOptStringOrNull("masked_phone")
        )
    }
}
