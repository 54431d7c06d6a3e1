package ru.pelraro.portal.app.adapter.auth

import kotlin.coroutines.suspendCoroutine
import ru.pelraro.portal.app.adapter.logger.Logger

/**
 * Gives an app the access token of the active account for its [clientId]. The token is asked of
 * the host's AuthProvider once and kept until the active account changes.
 */
internal class AuthInfoProviderImpl(
    private val authManager: AuthManager,
    val clientId: String,
    val logger: Logger
) {

    @Volatile
    private var authInfo: AccessTokenAuthInfo? = null

    init {
        authManager.addAccountsStateListener(AccountsStateListenerImpl().also { it.provider = this })
    }

    /**
     * The kept token, or a new one for the active account; throws AuthInfoException when there is
     * no active account or the host could not issue a token.
     */
    suspend fun getAuthInfo(): AccessTokenAuthInfo {
        authInfo?.let { return it }
        val account = authManager.activeAccount
            ?: throw AuthInfoException("No active account for clientId : $clientId")
        return suspendCoroutine { continuation ->
            val callback = AccessTokenCallback().also {
                it.provider = this
                it.accountInfo = account
                it.continuation = continuation
            }
            authManager.authProvider.requestAccessToken(account, clientId, callback)
        }
    }

    fun onAuthInfoReceived(authInfo: AccessTokenAuthInfo) {
        this.authInfo = authInfo
    }

    /** The token belonged to the previous account. */
    fun handleActiveAccountChange() {
        logger.debug("Active account changed, access token for clientId : $clientId dropped")
        authInfo = null
    }
}
