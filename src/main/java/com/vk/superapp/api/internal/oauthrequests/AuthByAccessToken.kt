package com.vk.superapp.api.internal.oauthrequests

import com.vk.auth.api.models.AuthResult
import com.vk.superapp.api.internal.BaseAuthCommand
import com.vk.superapp.core.api.models.AuthAnswer

/** Signs the app [appId] in with an access token the user already has (from another app of the account). */
class AuthByAccessToken(
    host: String,
    appId: Int,
    accessToken: String
) : BaseAuthCommand("https://$host/auth_by_token", appId, true) {
    init {
        addParam("access_token", accessToken)
    }

    override fun onAuthResponse(authAnswer: AuthAnswer): AuthResult = AuthCommandHelper.toAuthResultOrFail(authAnswer)
}
