package com.vk.superapp.api.dto.auth

import org.json.JSONObject

/**
 * The account a confirmed phone already belongs to, as the existing-profile screen shows it;
 * [hasPassword] tells whether signing in to it asks for a password; [canUnbindPhone] whether the
 * phone may be taken from it for a new account.
 */
data class VkAuthProfileInfo(
    val firstName: String,
    val lastName: String,
    val photo200: String?,
    val hasPassword: Boolean,
    val canUnbindPhone: Boolean = false
) {
    companion object {
        fun parse(json: JSONObject): VkAuthProfileInfo = VkAuthProfileInfo(
            firstName = json.optString("first_name"),
            lastName = json.optString("last_name"),
            photo200 = json.optString("photo_200").takeIf { it.isNotEmpty() },
            hasPassword = json.optBoolean("has_password", true),
            canUnbindPhone = json.optBoolean("can_unbind_phone")
        )
    }
}
