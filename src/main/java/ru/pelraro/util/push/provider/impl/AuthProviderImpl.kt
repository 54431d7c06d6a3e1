/*
 * Looks up a stored service token for a user through the account manager wrapper. Each lookup
 * re-reads the authenticator config to pick the API type. That type sets both the token type
 * requested and whether a found token is returned as an access token or an MPOP cookie. Nothing is
 * cached between calls.
 */
package ru.pelraro.util.push.provider.impl

import android.accounts.Account
import android.content.Context

import ru.pelraro.auth.Authenticator
import ru.pelraro.auth.AuthenticatorConfig
import ru.pelraro.serverapi.MailApiTokenTypeFactory
import ru.pelraro.serverapi.MailAuthorizationApiType
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.util.push.provider.AuthProvider

@LogConfig(logTag = "AuthProviderImpl")
class AuthProviderImpl(private val context: Context) : AuthProvider {

    companion object {
        private val LOG = Log.getLog(AuthProviderImpl::class.java)
    }

    /**
     * This is evaluated on every access, so a config change takes effect on the next token
     * request.
     */
    private val apiType: MailAuthorizationApiType
        get() {
            val type = when {
                AuthenticatorConfig.getInstance().getConfig().isAuthEnabled() -> MailAuthorizationApiType.TORNADO
                else -> MailAuthorizationApiType.LEGACY
            }
            LOG.i("Get API type result: $type")
            return type
        }

    private val tokenType: String
        get() = apiType.create(MailApiTokenTypeFactory()).also {
            LOG.i("Get token type result: $it")
        }

    private fun peekAuthToken(login: String): String? {
        // The account is identified by the login together with a fixed account type string.
        val account = Account(login, "com.my.mail")
        return Authenticator.getAccountManagerWrapper(context).peekAuthToken(account, tokenType)
    }

    private fun getMpopCookie(userIdentifier: String): String? = when (apiType) {
        MailAuthorizationApiType.LEGACY -> peekAuthToken(userIdentifier)
        else -> null
    }

    private fun getAccessToken(userIdentifier: String): String? = when (apiType) {
        MailAuthorizationApiType.TORNADO -> peekAuthToken(userIdentifier)
        else -> null
    }

    // Prefers the access token and falls back to the MPOP cookie
    override fun getServiceToken(userIdentifier: String): AuthProvider.TokenResult? {
        LOG.i("Service token requested for user $userIdentifier")
        val accessToken = getAccessToken(userIdentifier)
        // Under TORNADO this is the only token source; under LEGACY it is null, so control falls
        // through to the cookie lookup. Blank strings count as missing.
        if (!accessToken.isNullOrBlank()) {
            LOG.i("Returning token result with access token")
            return AuthProvider.TokenResult(accessToken, AuthProvider.TokenResult.TokenType.ACCESS_TOKEN)
        }
        val mpopCookie = getMpopCookie(userIdentifier)
        if (!mpopCookie.isNullOrBlank()) {
            LOG.i("Returning token result with MPOP cookie")
            return AuthProvider.TokenResult(mpopCookie, AuthProvider.TokenResult.TokenType.MPOP_COOKIE)
        }
        LOG.w("Access token and MPOP cookie are empty, could not retrieve service token")
        return null
    }
}
