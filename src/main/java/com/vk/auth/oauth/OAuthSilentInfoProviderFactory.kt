/*
 * Supplies silent-auth info providers per OAuth service. Factories are built once, when the object
 * initializes, for supported services whose library is present; currently that is only MAILRU. The
 * first provider created for a service is cached. Every get wraps it in a new
 * VkOneTimeCacheSilentAuthInfoProvider.
 */
package com.vk.auth.oauth

import android.content.Context
import com.vk.silentauth.client.CachedSilentAuthInfoProvider
import com.vk.silentauth.client.SilentAuthInfoProvider
import com.vk.silentauth.client.VkOneTimeCacheSilentAuthInfoProvider
import com.vk.superapp.core.utils.VKCLogger

internal object OAuthSilentInfoProviderFactory {

    /**
     * Plain HashMap with no locking. The provider built from the first context passed is reused on
     * later calls, whatever context they pass.
     */
    private val providerCache = HashMap<VkOAuthService, SilentAuthInfoProvider>(1)
    private val supportedServices = setOf(VkOAuthService.MAILRU)
    /**
     * Must stay below supportedServices, because property initializers run in order and
     * createProviderFactories reads that set.
     */
    private val providerFactories = createProviderFactories()

    private fun createProviderFactories(): Map<VkOAuthService, (Context) -> SilentAuthInfoProvider> {
        val factories = LinkedHashMap<VkOAuthService, (Context) -> SilentAuthInfoProvider>()
        val availableServices = supportedServices.filter { OAuthLibsInfo.isDependencyAdded(it) }
        availableServices.forEach {
            when (it) {
                VkOAuthService.MAILRU -> {
                    factories[VkOAuthService.MAILRU] = MailSilentAuthInfoProviderFactory
                }
                else -> {
                    // Reached only if a service is added to supportedServices without a matching
                    // branch here; that service then gets no factory.
                    VKCLogger.e("Unknown provider $it")
                }
            }
        }
        return factories
    }

    fun get(vkOAuthService: VkOAuthService, context: Context): CachedSilentAuthInfoProvider? {
        // Returns null when the service has no factory, because it is unsupported or its library
        // is missing.
        val provider = providerCache[vkOAuthService] ?: providerFactories[vkOAuthService]?.invoke(context)?.also {
            providerCache[vkOAuthService] = it
        } ?: return null

        return VkOneTimeCacheSilentAuthInfoProvider(provider)
    }
}
