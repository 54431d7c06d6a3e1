package com.vk.auth.accountmanager

import android.accounts.AccountManager
import android.content.Context
import com.vk.auth.internal.AuthLibBridge
import com.vk.auth.accountmanager.encryption.AccountManagerEncryptionDecorator

/**
 * Makes the store of the signed-in account in the system account manager, under the app's own
 * account type (<package>.vkauth), with its token encrypted. An app that registers no authenticator
 * for that type gets no store, and the account is kept only by the library.
 */
class AccountManagerFactory {

    fun repository(contextProvider: () -> Context = { AuthLibBridge.getAppContext() }): AccountManagerRepository? {
        val context = contextProvider()
        val accountType = context.packageName + ACCOUNT_TYPE_SUFFIX
        val registered = AccountManager.get(context).authenticatorTypes.any { it.type == accountType }
        if (!registered) return null
        return AccountManagerEncryptionDecorator(AccountManagerRepositoryImpl(contextProvider, accountType))
    }

    fun syncManager(repository: AccountManagerRepository?): VkAuthSyncManager = VkAuthSyncManager(repository)

    private companion object {
        const val ACCOUNT_TYPE_SUFFIX = ".vkauth"
    }
}
