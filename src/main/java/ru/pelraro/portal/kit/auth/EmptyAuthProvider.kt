package ru.pelraro.portal.kit.auth

import ru.pelraro.portal.app.adapter.auth.AccessTokenAuthInfo
import ru.pelraro.portal.app.adapter.auth.AuthProvider
import ru.pelraro.portal.app.adapter.auth.account.info.HostAccountInfo
import ru.pelraro.portal.app.adapter.web.WebSessionCookieProvider

/**
 * The auth provider of a host without accounts (EmptyAuthManager): no token can be issued, so every
 * request ends in onError, and a web session is never valid.
 */
class EmptyAuthProvider : AuthProvider {

    override fun requestAccessToken(
        accountInfo: HostAccountInfo,
        clientId: String,
        authCallback: AuthProvider.AuthCallback<AccessTokenAuthInfo>
    ) {
        authCallback.onError()
    }

    override fun refreshAccessToken(
        accountInfo: HostAccountInfo,
        clientId: String,
        refreshCallback: AuthProvider.AuthCallback<AccessTokenAuthInfo>
    ) {
        refreshCallback.onError()
    }

    override fun getWebSessionCookieProvider(): WebSessionCookieProvider = object : WebSessionCookieProvider {

        override fun checkSession(onSuccess: () -> Unit, onFail: () -> Unit) {
            onFail()
        }

        override fun refreshData(account: HostAccountInfo, url: String?) {}
    }
}
