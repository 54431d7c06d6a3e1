/*
 * Wraps an AccountManagerRepository so that its data operations reach the delegate only while the
 * isEnabled check passes, and otherwise return null or false. The context, AccountManager and
 * account type are passed straight through whatever the switch says.
 */
package com.vk.auth.accountmanager

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context

import com.vk.superapp.core.utils.WebLogger

internal class AccountManagerRepositoryProxy(
    private val delegate: AccountManagerRepository,
    private val isEnabled: () -> Boolean
) : AccountManagerRepository {

    override fun contextProvider(): Context = delegate.contextProvider()
    override val accountManager: AccountManager
        get() = delegate.accountManager
    override val accountType: String
        get() = delegate.accountType

    override fun getAccountData(): AccountManagerData? {
        return runIfEnabled(null) {
            delegate.getAccountData()
        }
    }

    override fun addAccountToAccountManager(data: AccountManagerData): Account? {
        return runIfEnabled(null) {
            delegate.addAccountToAccountManager(data)
        }
    }

    override fun updateData(data: AccountManagerData): Account? {
        return runIfEnabled(null) {
            delegate.updateData(data)
        }
    }

    override fun clearAccount(): Boolean {
        return runIfEnabled(false) {
            delegate.clearAccount()
        }
    }

    /**
     * isEnabled is evaluated on every call, so the switch can change at runtime. When it is off,
     * the action never runs and the caller gets the given default after an info log.
     */
    private fun <T> runIfEnabled(default: T, action: () -> T): T {
        return if (isEnabled()) {
            action()
        } else {
            WebLogger.i("AccountManager is not enabled")
            default
        }
    }
}
