package com.vk.auth.exchangetoken

import android.content.Context
import com.vk.auth.internal.AuthLibBridge
import com.vk.auth.main.UsersStore
import com.vk.superapp.bridges.getSuperappAuth

/**
 * Finds the exchange token of the signed-in account among the users the client's store keeps
 * (saved at each sign-in). Without a users store there is no token.
 */
class ExchangeTokenRepositoryImpl(context: Context) : ExchangeTokenRepository {

    private val appContext: Context = context.applicationContext

    @Volatile
    private var users: List<UsersStore.UserEntry>? = null

    override fun getExchangeToken(): String? {
        val uid = getSuperappAuth().getAuth().userId
        return (users?.firstOrNull { it.userId == uid }
            ?: loadUsers().firstOrNull { it.userId == uid })?.exchangeToken
    }

    override fun warmUp() {
        loadUsers()
    }

    private fun loadUsers(): List<UsersStore.UserEntry> =
        (AuthLibBridge.getUsersStore()?.loadUsersSync(appContext) ?: emptyList()).also { users = it }
}
