package com.vk.auth.accountmanager

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context

/** Keeps the signed-in account in the system [accountManager] under [accountType]. */
interface AccountManagerRepository {

    val accountManager: AccountManager
    val accountType: String

    fun contextProvider(): Context

    /** The stored account's data, or null when none is stored. */
    fun getAccountData(): AccountManagerData?

    /** Stores [data] as a new account; the account, or null when it could not be added. */
    fun addAccountToAccountManager(data: AccountManagerData): Account?

    /** Writes [data] over the stored account; the account, or null when it could not be written. */
    fun updateData(data: AccountManagerData): Account?

    /** Removes the stored account; true when it was removed. */
    fun clearAccount(): Boolean
}
