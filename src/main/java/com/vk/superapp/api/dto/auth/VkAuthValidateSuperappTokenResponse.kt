package com.vk.superapp.api.dto.auth

import org.json.JSONObject

/**
 * The server's answer to a superapp token check: the sid that the sign-in goes on with, and whether
 * the user must still enter the password.
 */
data class VkAuthValidateSuperappTokenResponse(
    val sid: String,
    val needPassword: Boolean
) {
    companion object {
        /** need_password is sent as 0 or 1. */
        fun parse(json: JSONObject): VkAuthValidateSuperappTokenResponse = VkAuthValidateSuperappTokenResponse(
            sid = json.getString("sid"),
            needPassword = json.optInt("need_password") == 1
        )
    }
}
