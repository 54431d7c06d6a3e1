/*
 * Turns the search's token request into a request to the portal's own auth provider. getAuthData
 * first finds the active account by login, then asks the portal for a token for that account and
 * the given client id. It forwards either the token or an AuthInfoException through the search
 * callback, and logs a warning before each failure.
 */
package ru.pelraro.search

import ru.pelraro.portal.app.adapter.auth.AccessTokenAuthInfo
import ru.pelraro.portal.app.adapter.auth.AuthInfoException
import ru.pelraro.portal.app.adapter.auth.AuthManager
import ru.pelraro.portal.app.adapter.auth.AuthProvider as PortalAuthProvider
import ru.pelraro.search.common.log.Logger
import ru.pelraro.search.metasearch.data.auth.MetasearchAuthData
import ru.pelraro.search.metasearch.data.auth.MetasearchAuthProvider

/**
 * Gives the search the active account's access token for the search's client id, from the
 * portal's accounts; fails when no account is active.
 */
internal class AuthProvider(
    private val authManager: AuthManager,
    private val logger: Logger
) : MetasearchAuthProvider {

    override fun getAuthData(clientId: String, callback: MetasearchAuthProvider.Callback) {
        val login = authManager.activeLogin
        // Takes the first account whose login equals activeLogin; if none matches, the callback
        // gets an error and no token is requested at all.
        val account = authManager.accounts.firstOrNull { it.login == login }
        if (account == null) {
            logger.w(TAG, "No active account for the search token")
            callback.onError(AuthInfoException("No active account"))
            return
        }
        // One of the two methods below forwards the outcome; the portal's onError has no cause, so
        // the error passed on carries only a fixed message.
        authManager.authProvider.requestAccessToken(
            account,
            clientId,
            object : PortalAuthProvider.AuthCallback<AccessTokenAuthInfo> {
                override fun onSuccess(authInfo: AccessTokenAuthInfo) {
                    callback.onSuccess(MetasearchAuthData(authInfo.accessToken))
                }

                override fun onError() {
                    logger.w(TAG, "Access token request failed")
                    callback.onError(AuthInfoException("Access token request failed"))
                }
            }
        )
    }

    private companion object {
        const val TAG = "SearchAuthProvider"
    }
}
