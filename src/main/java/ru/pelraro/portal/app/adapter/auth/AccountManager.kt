package ru.pelraro.portal.app.adapter.auth

import android.accounts.Account

/**
 * The device accounts the portal apps may see.
 */
public interface AccountManager {
    public fun getAccounts(): Array<Account>
}
