/*
 * Checks a silent token and uuid at the OAuth host's check_silent_token endpoint. It also reports
 * which silent-token steps the auth state already skipped. All parameters are added at
 * construction. The reply becomes an AuthResult through AuthCommandHelper, using the same
 * authState.
 */
package com.vk.superapp.api.internal.oauthrequests

import com.vk.auth.api.models.AuthResult
import com.vk.core.extensions.join
import com.vk.superapp.api.internal.BaseAuthCommand
import com.vk.superapp.api.states.VkAuthState
import com.vk.superapp.core.api.models.AuthAnswer

class CheckSilentTokenRequest(
    oauthHost: String,
    clientId: Int,
    silentToken: String,
    uuid: String,
    sid: String? = null,
    private val authState: VkAuthState
) : BaseAuthCommand("https://$oauthHost/check_silent_token", clientId, true) {
    init {
        // The aliases of the already skipped steps go out as one comma-separated value.
        val skipIds = authState.skippedSilentTokenSteps.map { it.alias }.join(",")
        addParam("token", silentToken)
        addParam("uuid", uuid)
        addParam("skip", skipIds)
        addParam("sid", sid)
    }

    override fun onAuthResponse(authAnswer: AuthAnswer): AuthResult = AuthCommandHelper.toAuthResultOrThrow(authAnswer, authState)
}
