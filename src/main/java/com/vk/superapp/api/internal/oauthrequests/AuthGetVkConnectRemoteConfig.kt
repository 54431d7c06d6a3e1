/*
 * Sends auth.getVkConnectConfig with the service's client id and reads the answer's "response"
 * object into a VkConnectRemoteConfig.
 */
package com.vk.superapp.api.internal.oauthrequests

import com.vk.superapp.api.dto.auth.VkConnectRemoteConfig
import com.vk.superapp.api.internal.BaseAuthRequest
import org.json.JSONObject

/** How the service [clientId] signs in through the external sign-in (auth.getVkConnectConfig). */
class AuthGetVkConnectRemoteConfig(clientId: Int) : BaseAuthRequest<VkConnectRemoteConfig>("auth.getVkConnectConfig") {
    init {
        addParam("client_id", clientId)
    }

    override fun parse(responseJson: JSONObject): VkConnectRemoteConfig {
        val response = responseJson.getJSONObject("response")
        // A missing URL template makes getString throw, so the call fails; an absent or empty
        // edu_auth_url becomes null rather than an empty string.
        return VkConnectRemoteConfig(
            externalAuthUrlTemplate = response.getString("external_auth_url_template"),
            eduAuthUrl = response.optString("edu_auth_url").takeIf { it.isNotEmpty() }
        )
    }
}
