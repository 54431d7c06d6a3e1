package com.vk.superapp.api.internal.oauthrequests

import com.vk.auth.api.models.AuthResult
import com.vk.superapp.api.internal.BaseAuthCommand
import com.vk.superapp.core.api.models.AuthAnswer

/**
 * Extends the token another app of the user provided ([token], with its [support] hash and [uuid])
 * into one for the app [clientId], on the device [clientDeviceId].
 */
class AuthExtendProvidedTokenCommand(
    host: String,
    clientId: Int,
    token: String,
    support: String,
    uuid: String,
    clientDeviceId: String,
    clientExternalDeviceId: String?
) : BaseAuthCommand("https://$host/extend_provided_token", clientId, true) {
    init {
        addParam("token", token)
        addParam("support", support)
        addParam("uuid", uuid)
        addParam("client_device_id", clientDeviceId)
        addParam("client_external_device_id", clientExternalDeviceId)
    }

    override fun onAuthResponse(authAnswer: AuthAnswer): AuthResult = AuthCommandHelper.toAuthResultOrFail(authAnswer)
}
