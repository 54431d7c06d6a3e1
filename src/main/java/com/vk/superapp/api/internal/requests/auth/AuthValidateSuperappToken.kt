/*
 * Builds the auth.validateSuperAppToken request that carries one token, and parses the response
 * object into a VkAuthValidateSuperappTokenResponse.
 */
package com.vk.superapp.api.internal.requests.auth

import com.vk.superapp.api.dto.auth.VkAuthValidateSuperappTokenResponse
import com.vk.superapp.api.internal.BaseAuthRequest
import org.json.JSONObject

class AuthValidateSuperappToken(token: String) : BaseAuthRequest<VkAuthValidateSuperappTokenResponse>("auth.validateSuperAppToken") {

    init {
        // The token is added with param, unlike the addParam calls used by the other requests
        // here.
        param("token", token)
    }

    override fun parse(responseJson: JSONObject): VkAuthValidateSuperappTokenResponse {
        return VkAuthValidateSuperappTokenResponse.parse(responseJson.getJSONObject("response"))
    }
}
