package com.vk.api.external

import com.vk.api.external.okhttp.AnonymousOkHttpMethodCall
import com.vk.api.sdk.okhttp.OkHttpExecutor
import com.vk.api.sdk.okhttp.OkHttpExecutorConfig
import com.vk.api.sdk.okhttp.OkHttpMethodCall

/**
 * Sends a call with its own token when it carries one, without the user's token when it asks so,
 * and with the anonymous token (from the config's provider) when it is anonymous and no user
 * token goes with it.
 */
class AnonymousOkHttpExecutor(config: OkHttpExecutorConfig) : OkHttpExecutor(config) {

    override fun resolveAccessToken(call: OkHttpMethodCall): String? {
        if (call !is AnonymousOkHttpMethodCall) return super.resolveAccessToken(call)
        call.requestAccessToken?.let { return it }
        val userToken = if (call.forceRemoveAccessToken) null else super.resolveAccessToken(call)
        return userToken ?: if (call.isAnonymous) anonymousToken() else null
    }

    private fun anonymousToken(): String? =
        config.apiConfig.anonymousTokenProvider.value?.getToken()?.ifEmpty { null }
}
