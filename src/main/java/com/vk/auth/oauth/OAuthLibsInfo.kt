/*
 * Detects which optional OAuth integrations are present at runtime by trying to load one marker
 * class per service.
 */
package com.vk.auth.oauth

object OAuthLibsInfo {
    private val serviceClassNames = mapOf(
        VkOAuthService.MAILRU to "com.vk.oauth.mail.VkMailOAuthHelper",
        VkOAuthService.OK to "com.vk.oauth.ok.VkOkAuthActivity",
        VkOAuthService.ESIA to "com.vk.auth.oauth.esia.VkEsiaOauthManager",
        VkOAuthService.FAKE_VK to "com.vk.auth.self.ui.VkFullscreenSelfLoginView",
        VkOAuthService.SBER to "com.vk.oauth.sber.VkSberOauthManager"
    )

    private fun isClassAvailable(className: String): Boolean {
        // Any throwable from Class.forName, such as ClassNotFoundException, counts as unavailable.
        // A successful load also initializes the class.
        return runCatching { Class.forName(className) }.isSuccess
    }

    fun getOAuthDependencies(): List<VkOAuthService> {
        // The result keeps the map's declaration order and includes only services whose marker
        // class loads.
        return serviceClassNames.filter { isClassAvailable(it.value) }.keys.toList()
    }

    fun isDependencyAdded(service: VkOAuthService): Boolean {
        // Services without a marker class in the map always report false.
        val serviceClassName = serviceClassNames[service] ?: return false
        return isClassAvailable(serviceClassName)
    }
}
