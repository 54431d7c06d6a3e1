package ru.pelraro.pin

import android.accounts.Account
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.auth.Authenticator

/**
 * The app's accounts in the account manager: the PIN settings are kept in each one's user data.
 */
class PinAccountRepository(private val accountManager: AccountManagerWrapper) {

    fun getAccounts(): List<Account> =
        accountManager.getAccountsByType(Authenticator.ValidAccountTypes.MY_COM.value).toList()

    fun getUserData(account: Account, key: String): String? = accountManager.getUserData(account, key)

    fun setUserData(account: Account, key: String, value: String?) {
        accountManager.setUserData(account, key, value)
    }
}
