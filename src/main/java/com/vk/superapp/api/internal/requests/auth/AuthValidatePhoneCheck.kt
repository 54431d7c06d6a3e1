/*
 * Builds the auth.validatePhoneCheck request, marked anonymous and allowed without auth, and
 * parses the response object into a VkAuthValidatePhoneCheckResponse.
 */
package com.vk.superapp.api.internal.requests.auth

import com.vk.superapp.api.analytics.RegistrationStatParamsFactory
import com.vk.superapp.api.dto.auth.VkAuthValidatePhoneCheckResponse
import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

class AuthValidatePhoneCheck(
    isAuth: Boolean,
    appId: Long? = null
) : WebApiRequest<VkAuthValidatePhoneCheckResponse>("auth.validatePhoneCheck") {

    init {
        addParam("is_auth", isAuth)
        // app_id is sent only when appId is non-null, so the default leaves it out.
        appId?.let { addParam("app_id", it) }
        // Each analytics pair from a new factory is added through param, not addParam.
        RegistrationStatParamsFactory().analyticParams.forEach { (key, value) ->
            param(key, value)
        }
        allowNoAuth()
        setAnonymous(true)
    }

    override fun parse(responseJson: JSONObject): VkAuthValidatePhoneCheckResponse {
        return VkAuthValidatePhoneCheckResponse.parse(responseJson.getJSONObject("response"))
    }
}
