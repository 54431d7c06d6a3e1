package ru.pelraro.portal.app.adapter.auth

import ru.pelraro.portal.app.adapter.auth.account.info.HostAccountInfo
import ru.pelraro.portal.app.adapter.web.WebSessionCookieProvider

/**
 * Tool, which provides auth info for incoming client ids
 */
public interface AuthProvider {

    /**
     * Request an access token for account and for clientId.
     */
    public fun requestAccessToken(
        accountInfo: HostAccountInfo,
        clientId: String,
        authCallback: AuthCallback<AccessTokenAuthInfo>
    )

    /**
     * Same contract as requestAccessToken, but renews an existing token; the result comes through
     * refreshCallback.
     */
    public fun refreshAccessToken(
        accountInfo: HostAccountInfo,
        clientId: String,
        refreshCallback: AuthCallback<AccessTokenAuthInfo>
    )

    /**
     * Get web session cookies for current account
     */
    public fun getWebSessionCookieProvider(): WebSessionCookieProvider

    /**
     * Base auth callback
     */
    public interface AuthCallback<TAuthInfo> {

        /**
         * On success request auth info
         *
         * @param authInfo :auth info (Current Account Info)
         */
        public fun onSuccess(authInfo: TAuthInfo)

        /**
         * Какая-то ошибка при запросе AuthInfo.
         */
        public fun onError()
    }

    /**
     * Auth listener
     */
    public interface AuthFailureListener {

        /**
         * Обработка случая неавторизованного аккаунта.
         * Нужно залогинить пользователя.
         */
        public fun onAuthFailure(login: String, onUserReauthorized: () -> Unit, onError: () -> Unit)
    }
}
