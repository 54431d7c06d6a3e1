package com.vk.superapp.api.internal.oauthrequests

import com.vk.auth.api.models.AuthResult
import com.vk.superapp.api.internal.BaseAuthCommand
import com.vk.superapp.core.api.models.AuthAnswer

/**
 * Extends the partial token [webToken] into a full one for the app [clientId]; [clientSecret]
 * carries what the user entered (the password) and [uuid] the extend hash.
 */
class AuthExtendTokenCommand(
    host: String,
    clientId: Int,
    webToken: String,
    clientSecret: String,
    uuid: String
) : BaseAuthCommand("https://$host/extend_token", clientId, false) {
    init {
        addParam("token", webToken)
        addParam("client_secret", clientSecret)
        addParam("uuid", uuid)
    }

    override fun onAuthResponse(authAnswer: AuthAnswer): AuthResult = AuthCommandHelper.toAuthResultOrFail(authAnswer)
}
