/*
 * Reacts only to active-account changes, passing each one to provider.handleActiveAccountChange
 * after the default no-op handler; provider must be set before any event arrives.
 */
package ru.pelraro.portal.app.adapter.auth

import ru.pelraro.portal.app.adapter.auth.AuthManager.AccountsStateListener
import ru.pelraro.portal.app.adapter.auth.account.info.HostAccountInfo

internal class AccountsStateListenerImpl : AccountsStateListener {

    lateinit var provider: AuthInfoProviderImpl

    override fun onActiveAccountChanged(newActiveAccount: HostAccountInfo) {
        super.onActiveAccountChanged(newActiveAccount)
        provider.handleActiveAccountChange()
    }
}
