package com.vk.superapp.api.dto.auth

import com.vk.core.extensions.getOptStringOrNull
import org.json.JSONObject

/**
 * The account the phone in sign-up belongs to: its [profile] when there is one, and the phone
 * masked for showing; the session [sid] and how the user goes on ([flowType]); [isOldPhone] when
 * the phone is an old number of the other service.
 */
data class GetUserInfoByPhone(
    val profile: Profile?,
    val maskedPhone: String?,
    val sid: String? = null,
    val flowType: FlowType? = null,
    val isOldPhone: Boolean? = null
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
            maskedPhone = json.getOptStringOrNull("masked_phone"),
            sid = json.getOptStringOrNull("sid"),
            flowType = json.getOptStringOrNull("flow_type")?.let { type ->
                FlowType.values().firstOrNull { it.name.equals(type, ignoreCase = true) }
            },
            isOldPhone = if (json.has("is_old_phone")) json.optBoolean("is_old_phone") else null
        )
    }
}
