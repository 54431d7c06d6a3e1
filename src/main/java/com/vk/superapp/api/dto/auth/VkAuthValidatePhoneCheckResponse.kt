package com.vk.superapp.api.dto.auth

import org.json.JSONObject

/** Whether the user's phone needs to be confirmed again ([needValidation]), with the [sid] to do it. */
data class VkAuthValidatePhoneCheckResponse(
    val needValidation: Boolean,
    val sid: String?
) {
    companion object {
        fun parse(json: JSONObject): VkAuthValidatePhoneCheckResponse = VkAuthValidatePhoneCheckResponse(
            needValidation = json.optBoolean("need_validation"),
            sid = json.optString("sid").takeIf { it.isNotEmpty() }
        )
    }
}
