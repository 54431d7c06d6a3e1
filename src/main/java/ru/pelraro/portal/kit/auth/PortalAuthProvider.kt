package ru.pelraro.portal.kit.auth

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.portal.app.adapter.auth.AccessTokenAuthInfo
import ru.pelraro.portal.app.adapter.auth.AuthManager
import ru.pelraro.portal.app.adapter.auth.AuthProvider
import ru.pelraro.portal.app.adapter.auth.account.info.HostAccountInfo
import ru.pelraro.portal.app.adapter.web.WebSessionCookieProvider

/**
 * Issues the portal apps' access tokens from the accounts of the mail application: the account's
 * token of the app's authenticator, asked with the client id. The auth manager is set after both
 * exist (they need each other); only the accounts it knows get a token.
 */
class PortalAuthProvider(
    private val context: Context,
    private val accountManagerWrapper: AccountManagerWrapper,
    private val dataManager: CommonDataManager,
    private val webSessionCookieProvider: WebSessionCookieProvider
) : AuthProvider {

    private lateinit var authManager: AuthManager

    fun setAuthManager(authManager: AuthManager) {
        this.authManager = authManager
    }

    override fun requestAccessToken(
        accountInfo: HostAccountInfo,
        clientId: String,
        authCallback: AuthProvider.AuthCallback<AccessTokenAuthInfo>
    ) {
        if (authManager.accounts.none { it.login == accountInfo.login }) {
            authCallback.onError()
            return
        }
        val options = Bundle().apply { putString(KEY_CLIENT_ID, clientId) }
        accountManagerWrapper.getAuthTokenNotifying(
            account(accountInfo), AccountManagerWrapper.AUTH_TOKEN_TYPE, options, false,
            { future ->
                val token = try {
                    future.result.getString(AccountManager.KEY_AUTHTOKEN)
                } catch (e: Exception) {
                    null
                }
                if (token.isNullOrEmpty()) authCallback.onError() else authCallback.onSuccess(AccessTokenAuthInfo(token))
            },
            Handler(Looper.getMainLooper())
        )
    }

    /** The kept token is dropped first, so the authenticator issues a new one. */
    override fun refreshAccessToken(
        accountInfo: HostAccountInfo,
        clientId: String,
        refreshCallback: AuthProvider.AuthCallback<AccessTokenAuthInfo>
    ) {
        val account = account(accountInfo)
        accountManagerWrapper.peekAuthToken(account, AccountManagerWrapper.AUTH_TOKEN_TYPE)?.let {
            accountManagerWrapper.invalidateAuthToken(account.type, it)
        }
        requestAccessToken(accountInfo, clientId, refreshCallback)
    }

    override fun getWebSessionCookieProvider(): WebSessionCookieProvider = webSessionCookieProvider

    private fun account(accountInfo: HostAccountInfo) = Account(accountInfo.login, ACCOUNT_TYPE)

    companion object {
        private const val ACCOUNT_TYPE = "com.my.mail"
        private const val KEY_CLIENT_ID = "client_id"
    }
}
