package com.vk.auth.main

import android.content.Context
import com.vk.api.sdk.auth.AccountProfileType
import com.vk.dto.common.id.UserId
import io.reactivex.rxjava3.core.Single

/** Where the host app keeps the accounts signed in before, to offer them for exchange login. */
interface UsersStore {

    /** Stores [userEntry], replacing an entry of the same user. */
    fun save(context: Context, userEntry: UserEntry)

    fun loadUsersSync(context: Context): List<UserEntry>

    /** The stored users; with [fromCache], as last loaded rather than read anew. */
    fun loadUsersAsync(context: Context, fromCache: Boolean): Single<List<UserEntry>>

    /** A stored account: who, and the exchange token that signs it in again. */
    data class UserEntry(
        val userId: UserId,
        val name: String?,
        val avatar: String?,
        val exchangeToken: String,
        val hasPassword: Boolean,
        val type: AccountProfileType
    )
}
