/*
 * A do-nothing AuthManager: it reports no accounts and no active login or account, and it ignores
 * listeners, the failure handler and reload requests.
 */
package ru.pelraro.portal.kit.auth

import ru.pelraro.portal.app.adapter.auth.AuthManager
import ru.pelraro.portal.app.adapter.auth.AuthProvider
import ru.pelraro.portal.app.adapter.auth.account.info.HostAccountInfo

class EmptyAuthManager : AuthManager {
    override val accounts: List<HostAccountInfo> get() = emptyList()
    /**
     * Each read builds a new EmptyAuthProvider rather than reusing one.
     */
    override val authProvider: AuthProvider get() = EmptyAuthProvider()

    override fun addAccountsStateListener(listener: AuthManager.AccountsStateListener) {}

    override fun removeAccountsStateListener(listener: AuthManager.AccountsStateListener) {}

    override fun setAuthFailureHandler(handler: AuthManager.AuthFailureHandler) {}

    override fun reloadAccounts() {}

    override val activeLogin: String?
        get() = null

    override val activeAccount: HostAccountInfo?
        get() = null
}
