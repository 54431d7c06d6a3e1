/*
 * Serves the users kept in a UsersStore as silent-auth entries, each built as an exchange user
 * from its id, exchange token, name and avatar. The API version and app id setters do nothing, and
 * the services provider stays DUMMY unless assigned.
 */
package com.vk.auth.internal

import android.content.Context
import com.vk.auth.main.UsersStore
import com.vk.silentauth.SilentAuthInfo
import com.vk.silentauth.client.SilentAuthInfoProvider
import com.vk.silentauth.client.VkSilentAuthServicesProvider

internal class VkExchangeUsersProvider(
    context: Context,
    private val usersStore: UsersStore,
) : SilentAuthInfoProvider {
    private val appContext = context.applicationContext

    override fun getSilentAuthInfos(timeout: Long): List<SilentAuthInfo> {
        // Each call reloads the store; the timeout argument is not passed on to it.
        return usersStore.loadUsersSync(appContext).map { user ->
            SilentAuthInfo.createForExchangeUser(
                user.userId,
                user.exchangeToken,
                user.name,
                user.avatar
            )
        }
    }

    override var servicesProvider: VkSilentAuthServicesProvider = VkSilentAuthServicesProvider.DUMMY

    override fun setApiVersion(apiVersion: String) = Unit

    override fun setAppId(appId: Int) = Unit
}
