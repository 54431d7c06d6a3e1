/*
 * Contract for the host's account and auth state. It exposes the account list, the active account
 * and an AuthProvider, and it inherits activeLogin from ActiveLoginProvider. Callers register
 * AccountsStateListener instances to hear about account changes, and they set an
 * AuthFailureHandler to handle reauthorization.
 */
package ru.pelraro.portal.app.adapter.auth

import ru.pelraro.portal.app.adapter.auth.account.info.HostAccountInfo

public interface AuthManager : ActiveLoginProvider {

    public val accounts: List<HostAccountInfo>

    public val authProvider: AuthProvider

    public fun setAuthFailureHandler(handler: AuthFailureHandler)

    public fun addAccountsStateListener(listener: AccountsStateListener)

    public fun removeAccountsStateListener(listener: AccountsStateListener)

    public fun reloadAccounts()

    public val activeAccount: HostAccountInfo?

    public interface AuthFailureHandler {

        /**
         * Handle auth failure. Need display here dialog for reauth account with @login.
         *
         * @param onUserReauthorized callback tellls that user reauthorized and getting auth info
         * now possible
         */
        public fun onAuthFailure(
            login: String,
            onUserReauthorized: () -> Unit,
            onError: () -> Unit
        )
    }

    /**
     * Every callback has a default no-op body, so an implementation overrides only the events it
     * needs, as AccountsStateListenerImpl does.
     */
    public interface AccountsStateListener {

        public fun onAccountUpdated(account: HostAccountInfo): Unit = Unit

        public fun onAccountStateChanged(account: HostAccountInfo): Unit = Unit

        public fun onAccountRemoved(removedAccount: HostAccountInfo): Unit = Unit

        public fun onAccountAdded(addedAccount: HostAccountInfo): Unit = Unit

        public fun onActiveAccountChanged(newActiveAccount: HostAccountInfo): Unit = Unit
    }
}
