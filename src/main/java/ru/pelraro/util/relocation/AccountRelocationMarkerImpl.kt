package ru.pelraro.util.relocation

import android.accounts.Account
import ru.pelraro.auth.AccountManagerWrapper

class AccountRelocationMarkerImpl(
    private val accountManager: AccountManagerWrapper
) : AccountRelocationMarker {

    // True when there are no accounts or no account carries a key
    override fun isRelocationKeyMissing(): Boolean {
        return with(accountsList) {
            // With no accounts this returns true. Otherwise it is true only when every account has
            // a missing or blank key.
            isEmpty() || all { account ->
                accountManager.getUserData(account, KEY_RELOCATION_KEY).isNullOrBlank()
            }
        }
    }

    /**
     * Blank values pass mapNotNull, so this can return a blank string. Callers must check for
     * blank, not only for null.
     */
    override fun getRelocationKey(): String? = accountsList.mapNotNull { account ->
        accountManager.getUserData(account, KEY_RELOCATION_KEY)
    }.firstOrNull()

    override fun storeRelocationKey(key: String) {
        // Overwrites any key already on an account. With an empty list nothing is stored.
        accountsList.forEach { account ->
            accountManager.setUserData(account, KEY_RELOCATION_KEY, key)
        }
    }

    private val accountsList: List<Account>
        get() = accountManager.getAccounts().toList()

    companion object {
        private const val KEY_RELOCATION_KEY = "relocation_key"
    }
}
