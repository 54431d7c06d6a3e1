package ru.pelraro.util.vk_account

import android.content.Context
import com.vk.silentauth.SilentAuthInfo
import com.vk.silentauth.client.VkSilentAuthInfoProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Asks the apps that offer silent auth for their accounts and keeps the one from the VK app.
 * Each call asks again; the query binds to other apps' services, so it runs off the main thread.
 */
class VkAccountProviderImpl(private val context: Context) : VkAccountProvider {

    override suspend fun getSilentAuthInfo(): SilentAuthInfo? = withContext(Dispatchers.IO) {
        val provider = VkSilentAuthInfoProvider(context)
        provider.getSilentAuthInfos(provider.getDefaultTimeout())
            .firstOrNull { it.applicationProviderPackage == VK_APP_PACKAGE }
    }

    private companion object {
        const val VK_APP_PACKAGE = "com.vkontakte.android"
    }
}
