package com.vk.superapp.api.dto.auth

import org.json.JSONObject

/** Whether the phone of a sign-up belongs to an account already ([isPhoneUsed]) and can be bound ([canBind]). */
data class VkAuthValidatePhoneInfo(
    val isPhoneUsed: Boolean,
    val canBind: Boolean
) {
    companion object {
        fun parse(json: JSONObject): VkAuthValidatePhoneInfo = VkAuthValidatePhoneInfo(
            isPhoneUsed = json.optBoolean("is_phone_used"),
            canBind = json.optBoolean("can_bind", true)
        )
    }
}
