package com.vk.superapp.api.internal.oauthrequests

import com.vk.auth.api.models.AuthResult
import com.vk.dto.common.id.UserId
import com.vk.superapp.api.exceptions.AuthExceptions
import com.vk.superapp.api.internal.BaseAuthCommand
import com.vk.superapp.core.api.models.AuthAnswer

/**
 * Signs the user [userId] in with the exchange token a saved account keeps, for the app [appId];
 * [initiator] tells the server why. An answer without a token is an ExchangeTokenException.
 */
class AuthByExchangeToken(
    host: String,
    userId: UserId,
    exchangeToken: String,
    appId: Int,
    initiator: Initiator
) : BaseAuthCommand("https://$host/auth_by_exchange_token", appId, true) {
    init {
        addParam("user_id", userId.value.toString())
        addParam("exchange_token", exchangeToken)
        addParam("initiator", initiator.value)
    }

    override fun onAuthResponse(authAnswer: AuthAnswer): AuthResult =
        AuthCommandHelper.toAuthResultOrNull(authAnswer) ?: throw AuthExceptions.ExchangeTokenException(authAnswer)

    /** Why the exchange is made: a plain sign-in, an expired token being refreshed, an education profile being added. */
    enum class Initiator(val value: String?) {
        NO_INITIATOR(null),
        EXPIRED_TOKEN("expired_token"),
        ADD_EDU_PROFILE("add_edu_profile")
    }
}
