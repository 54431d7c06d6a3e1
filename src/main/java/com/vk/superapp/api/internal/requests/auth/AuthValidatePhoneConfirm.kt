/*
 * Builds the auth.validatePhoneConfirm request from a validation sid and an optional code, session
 * and token, then parses the reply with the stored sid into a VkAuthConfirmResponse.
 */
package com.vk.superapp.api.internal.requests.auth

import com.vk.superapp.api.dto.auth.VkAuthConfirmResponse
import com.vk.superapp.api.internal.BaseAuthRequest
import org.json.JSONObject

class AuthValidatePhoneConfirm(
        phone: String?,
        sid: String,
        code: String?,
        session: String?,
        token: String?,
        forceRemoveAccessToken: Boolean = true,
        canSkipPassword: Boolean
) : BaseAuthRequest<VkAuthConfirmResponse>("auth.validatePhoneConfirm") {
    var sid: String? = null
    init {
        addParam("phone", phone)
        // The sid is copied into the field here so that parse can pass it on with the response.
        addParam("sid", sid.also { this.sid = it })
        // A null code, session or token leaves out its parameter entirely.
        code?.let { addParam("code", it) }
        session?.let { addParam("validate_session", it) }
        token?.let { addParam("validate_token", it) }
        addParam("can_skip_password", canSkipPassword)
        forceRemoveAccessToken(forceRemoveAccessToken)
    }

    override fun parse(responseJson: JSONObject): VkAuthConfirmResponse {
        val response: JSONObject =  responseJson.getJSONObject("response")
        return VkAuthConfirmResponse.parse(response, sid)
    }
}
