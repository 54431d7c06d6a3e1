/*
 * Fetches a nonce from the OAuth host's get_hashes endpoint and returns it wrapped in
 * VkAuthHashes. A form-encoded POST is built from either the anonymous token or the client id and
 * secret, plus the device id when there is one. It runs through manager.execute with a
 * WebAuthHttpUrlChainCall, taking its timeout and retry count from SuperappApiCore's debug config.
 */
package com.vk.superapp.api.internal.oauthrequests

import com.vk.api.external.call.HttpUrlPostCall
import com.vk.api.external.execute
import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.internal.ApiCommand
import com.vk.api.sdk.internal.QueryStringGenerator
import com.vk.superapp.api.chain.auth.WebAuthHttpUrlChainCall
import com.vk.superapp.api.core.SuperappApiCore
import com.vk.superapp.api.dto.auth.VkAuthHashes
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

class AuthGetHashes(oauthHost: String, private val clientId: Int, private val clientSecret: String, private val anonymousToken: String?) : ApiCommand<VkAuthHashes>() {
    private val requestUrl: String = "https://$oauthHost/get_hashes"

    override fun onExecute(manager: VKApiManager): VkAuthHashes {
        val params = buildMap {
            // Credentials are exclusive: an anonymous token replaces the client id and secret
            // rather than being sent with them.
            if (anonymousToken == null) {
                put("client_id", clientId.toString())
                put("client_secret", clientSecret)
            } else {
                put("anonymous_token", anonymousToken)
            }

            // An empty device id is left out instead of being sent blank.
            if (manager.config.deviceId.value.isNotEmpty()) {
                put("device_id", manager.config.deviceId.value)
            }
        }
        val request = HttpUrlPostCall(
            requestUrl,
            SuperappApiCore.debugConfig().authTimeout,
            SuperappApiCore.debugConfig().authRetryCount,
            QueryStringGenerator.buildNotSignedQueryString(params, manager.config.version, null, 0)
                .toRequestBody("application/x-www-form-urlencoded; charset=utf-8".toMediaType()),
        )
        val answer = manager.execute(request, WebAuthHttpUrlChainCall(manager, request, ""))
        // getValue throws if the reply has no nonce, and the cast throws if it is not a String.
        return VkAuthHashes(answer.allParams.getValue("nonce") as String)
    }
}
