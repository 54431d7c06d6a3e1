/*
 * Keeps one signed-in account of accountType in the system AccountManager and stores each field of
 * AccountManagerData as string user data under the companion's keys. getAccountData reads the
 * fields back through the same keys that writeUserData writes, so the two must stay in step.
 * addAccountToAccountManager clears the type's accounts before it adds a new one. updateData
 * writes onto the first stored account, or adds one when there is none. The manager is looked up
 * again from contextProvider on each access.
 */
package com.vk.auth.accountmanager

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import com.vk.dto.common.id.UserId

/**
 * Keeps the signed-in account as the one system account of [accountType]: its name is the
 * user's name, and the token and the rest of [AccountManagerData] are the account's user data.
 */
internal class AccountManagerRepositoryImpl(
    private val contextProvider: () -> Context,
    override val accountType: String
) : AccountManagerRepository {

    /**
     * Looked up through contextProvider on every access, so the repository holds no AccountManager
     * or Context of its own.
     */
    override val accountManager: AccountManager
        get() = AccountManager.get(contextProvider())

    override fun contextProvider(): Context = contextProvider.invoke()

    /**
     * Only the first account of the type is read or updated, in the order the system returns them.
     */
    private fun storedAccount(): Account? = accountManager.getAccountsByType(accountType).firstOrNull()

    override fun getAccountData(): AccountManagerData? {
        val account = storedAccount() ?: return null
        val manager = accountManager
        // A missing or non-numeric uid (say "12x") or a missing token gives null rather than
        // partial data; the other fields fall back to null or 0.
        val uid = manager.getUserData(account, KEY_UID)?.toLongOrNull() ?: return null
        val accessToken = manager.getUserData(account, KEY_ACCESS_TOKEN) ?: return null
        return AccountManagerData(
            uid = UserId(uid),
            username = account.name,
            accessToken = accessToken,
            secret = manager.getUserData(account, KEY_SECRET),
            expiresInSec = manager.getUserData(account, KEY_EXPIRES_IN_SEC)?.toIntOrNull() ?: 0,
            trustedHash = manager.getUserData(account, KEY_TRUSTED_HASH),
            createdMs = manager.getUserData(account, KEY_CREATED_MS)?.toLongOrNull() ?: 0L
        )
    }

    /** Replaces the stored account with one named after [data]'s user. */
    override fun addAccountToAccountManager(data: AccountManagerData): Account? {
        clearAccount()
        // An empty username names the account by its uid: uid 42 with username "" gives an account
        // named "42", and getAccountData then reports "42" as the username.
        val account = Account(data.username.ifEmpty { data.uid.value.toString() }, accountType)
        // The system refuses the add, for example when an account with that name and type exists;
        // user data is written only after the add succeeds.
        if (!accountManager.addAccountExplicitly(account, null, null)) return null
        writeUserData(account, data)
        return account
    }

    override fun updateData(data: AccountManagerData): Account? {
        // With no stored account the update becomes an add, so the caller gets null only when that
        // add fails.
        val account = storedAccount() ?: return addAccountToAccountManager(data)
        writeUserData(account, data)
        return account
    }

    override fun clearAccount(): Boolean {
        val accounts = accountManager.getAccountsByType(accountType)
        // True only when at least one account existed and every removal succeeded; with none
        // stored it is false, and all stops at the first failed removal, which leaves later
        // accounts in place.
        return accounts.isNotEmpty() && accounts.all { accountManager.removeAccountExplicitly(it) }
    }

    /**
     * User data holds only strings, so numbers are written as decimal text and parsed back in
     * getAccountData.
     */
    private fun writeUserData(account: Account, data: AccountManagerData) {
        val manager = accountManager
        manager.setUserData(account, KEY_UID, data.uid.value.toString())
        manager.setUserData(account, KEY_ACCESS_TOKEN, data.accessToken)
        manager.setUserData(account, KEY_SECRET, data.secret)
        manager.setUserData(account, KEY_EXPIRES_IN_SEC, data.expiresInSec.toString())
        manager.setUserData(account, KEY_TRUSTED_HASH, data.trustedHash)
        manager.setUserData(account, KEY_CREATED_MS, data.createdMs.toString())
    }

    private companion object {
        const val KEY_UID = "uid"
        const val KEY_ACCESS_TOKEN = "access_token"
        const val KEY_SECRET = "secret"
        const val KEY_EXPIRES_IN_SEC = "expires_in_sec"
        const val KEY_TRUSTED_HASH = "trusted_hash"
        const val KEY_CREATED_MS = "created_ms"
    }
}
