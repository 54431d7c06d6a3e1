package ru.pelraro.portal.kit.auth

import android.accounts.Account
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.portal.app.adapter.auth.AccountManager

/** The device accounts that the portal apps see: all of them, as the account manager lists them. */
class PortalAccountManager(private val accountManagerWrapper: AccountManagerWrapper) : AccountManager {

    override fun getAccounts(): Array<Account> = accountManagerWrapper.getAccounts()
}
