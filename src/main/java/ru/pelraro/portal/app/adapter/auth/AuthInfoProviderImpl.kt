package ru.pelraro.portal.app.adapter.auth

import ru.pelraro.portal.app.adapter.logger.Logger

/**
 * Keeps the access token of the active account for an app's [clientId], as the host's AuthProvider
 * gave it, until the active account changes.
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

    fun onAuthInfoReceived(authInfo: AccessTokenAuthInfo) {
        this.authInfo = authInfo
    }

    /** The token belonged to the previous account. */
    fun handleActiveAccountChange() {
        logger.debug("Active account changed, access token for clientId : $clientId dropped")
        authInfo = null
    }
}
