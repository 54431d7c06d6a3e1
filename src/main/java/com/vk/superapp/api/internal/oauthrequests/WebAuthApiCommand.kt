package com.vk.superapp.api.internal.oauthrequests

import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.internal.ApiCommand
import com.vk.superapp.api.internal.postAuthForm
import com.vk.superapp.api.states.VkGetOauthTokenArgs
import com.vk.superapp.core.api.models.WebAuthAnswer

/**
 * Asks the sign-in server address [url] (its authorize endpoint) for a token of the app
 * [VkGetOauthTokenArgs.clientId] on behalf of the signed-in user; [responseType] names the token
 * kind. The answer goes to the app as it came.
 */
class WebAuthApiCommand(
    private val url: String,
    private val args: VkGetOauthTokenArgs,
    private val responseType: String
) : ApiCommand<WebAuthAnswer>() {

    override fun onExecute(manager: VKApiManager): WebAuthAnswer {
        val params = buildMap {
            put("client_id", args.clientId.toString())
            put("scope", args.scope)
            put("redirect_uri", args.redirectUri)
            put("response_type", responseType)
            args.state?.let { put("state", it) }
            manager.executor.accessToken.takeIf { it.isNotEmpty() }?.let { put("access_token", it) }
        }
        return manager.postAuthForm(url, params)
    }
}
