package com.vk.superapp.api.internal.oauthrequests

import com.vk.auth.api.models.AuthResult
import com.vk.superapp.api.internal.BaseAuthCommand
import com.vk.superapp.api.states.VkAuthState
import com.vk.superapp.core.api.models.AuthAnswer

/**
 * The token request of a sign-in by [authState]: by login and password, by a confirmed phone's sid
 * (direct auth) or by extending a sid with its csrf hash. [uuid] carries the trusted hash of a
 * device that passed two-factor checks before.
 */
class AuthRequest(
    private val authState: VkAuthState,
    host: String,
    uuid: String?,
    appId: Int,
    libverifySupport: Boolean,
    scope: String?,
    receiveCookies: Boolean
) : BaseAuthCommand("https://$host/token", appId, true) {
    init {
        val credentials = authState.authCredentials
        addParam("grant_type", if (credentials?.password != null) "password" else "phone_confirmation_sid")
        addParam("username", credentials?.username)
        addParam("password", credentials?.password)
        addParam("sid", authState.sid)
        addParam("csrf_hash", authState.csrfHash)
        if (authState.isService) addParam("is_service", true)
        addParam("2fa_supported", true)
        addParam("libverify_support", libverifySupport)
        addParam("scope", scope)
        addParam("uuid", uuid)
        addParam("receive_cookies", receiveCookies)
    }

    override fun onAuthResponse(authAnswer: AuthAnswer): AuthResult = AuthCommandHelper.toAuthResultOrThrow(authAnswer, authState)
}
