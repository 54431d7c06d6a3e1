/*
 * Gets a new access token as an AccessTokenRefresher by sending the stored exchange token in an
 * OAuth request with the EXPIRED_TOKEN initiator. The constructor providers supply the API
 * manager, current user id and OAuth host. By default they read shared core and auth state. Every
 * failure leaves refresh as UnableToRefreshAccessTokenException with an isCritical flag.
 */
package com.vk.auth.refreshtoken

import com.vk.api.sdk.AccessTokenRefresher
import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.auth.VKAccessToken
import com.vk.api.sdk.exceptions.UnableToRefreshAccessTokenException
import com.vk.auth.internal.AuthLibBridge
import com.vk.dto.common.id.UserId
import com.vk.superapp.api.exceptions.AuthExceptions
import com.vk.superapp.api.internal.oauthrequests.AuthByExchangeToken
import com.vk.superapp.api.core.SuperappApiCore
import com.vk.superapp.bridges.getSuperappAuth

class AccessTokenRefresherByExchangeToken(
    private val apiManagerProvider: () -> VKApiManager = ApiManagerSource,
    private val currentUidProvider: () -> UserId = CurrentUidSource,
    private val oauthHostProvider: () -> String = OauthHostSource
) : AccessTokenRefresher {

    override fun refresh(): VKAccessToken {
        try {
            // A missing repository, a null token or a blank token throws a critical error here.
            // The catch below wraps it again but keeps isCritical true.
            val exchangeToken = AuthLibBridge.getExchangeTokenRepository()
                ?.getExchangeToken()
                ?.takeIf(String::isNotBlank)
                ?: throw UnableToRefreshAccessTokenException(
                    isCritical = true,
                    message = "Unable to refresh access token: exchange token is null or empty"
                )

            // Host, user id and app id are read from the providers on each refresh, so nothing is
            // cached between calls.
            val authResult = AuthByExchangeToken(
                host = oauthHostProvider(),
                userId = currentUidProvider(),
                exchangeToken = exchangeToken,
                appId = apiManagerProvider().config.appId,
                initiator = AuthByExchangeToken.Initiator.EXPIRED_TOKEN
            ).execute(apiManagerProvider())

            // createdMs uses the local clock after the request returns, not a time from the
            // server.
            return VKAccessToken(
                userId = authResult.uid,
                accessToken = authResult.accessToken,
                secret = authResult.secret,
                expiresInSec = authResult.expiresIn,
                createdMs = System.currentTimeMillis()
            )
        } catch (t: Exception) {

            // Exchange-token and invalid-request errors are critical. A refresh error thrown above
            // keeps its own flag, and any other exception counts as non-critical.
            val isCritical = when (t) {
                is AuthExceptions.ExchangeTokenException, is AuthExceptions.InvalidRequestException -> true
                is UnableToRefreshAccessTokenException -> t.isCritical
                else -> false
            }

            throw UnableToRefreshAccessTokenException(
                isCritical = isCritical,
                message = t.message,
                throwable = t
            )
        }
    }

    companion object {
        const val OAUTH_HOST_KEY = "oauthHost"
    }

    /**
     * Default providers read SuperappApiCore or the current auth on every call, so the next
     * refresh sees any change there.
     */
    private object OauthHostSource : () -> String {
        override fun invoke(): String = SuperappApiCore.oauthHost
    }

    private object ApiManagerSource : () -> VKApiManager {
        override fun invoke(): VKApiManager = SuperappApiCore.apiManager
    }

    private object CurrentUidSource : () -> UserId {
        override fun invoke(): UserId = getSuperappAuth().getAuth().userId
    }
}
