/*
 * Builds the anonymous auth.validatePhoneInfo request for a phone and validation sid, and parses
 * the response object into a VkAuthValidatePhoneInfo.
 */
package com.vk.superapp.api.internal.requests.auth

import com.vk.superapp.api.dto.auth.VkAuthValidatePhoneInfo
import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

class AuthValidatePhoneInfo(sid: String, phone: String, forceRemoveAccessToken: Boolean) : WebApiRequest<VkAuthValidatePhoneInfo>("auth.validatePhoneInfo") {

    init {
        addParam(PARAM_PHONE, phone)
        addParam(PARAM_SID, sid)
        // The caller chooses whether the access token is forcibly removed, while the confirm
        // request defaults this to true.
        forceRemoveAccessToken(forceRemoveAccessToken)
        setAnonymous(true)
        allowNoAuth()
    }

    override fun parse(responseJson: JSONObject): VkAuthValidatePhoneInfo {
        return VkAuthValidatePhoneInfo.parse(responseJson.getJSONObject("response"))
    }

    companion object {
        private const val PARAM_PHONE = "phone"
        private const val PARAM_SID = "sid"
    }
}
