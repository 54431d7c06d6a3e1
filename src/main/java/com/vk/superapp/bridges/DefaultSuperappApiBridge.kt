/*
 * Implements SuperappApiBridge by giving each API area its own GeneratedSuperappApi object. Each
 * of these objects is created once, when the bridge is built, and kept for the bridge's life. The
 * endpoint is only stored here, as given. Ignoring a token is handed to SuperappApiCore, so that
 * state lives there and not in this instance.
 */
package com.vk.superapp.bridges

import com.vk.superapp.api.contract.GeneratedSuperappApi
import com.vk.superapp.api.contract.SuperappApi
import com.vk.superapp.api.core.SuperappApiCore

/** The kit's own server calls (GeneratedSuperappApi), to the endpoint the app sets. */
class DefaultSuperappApiBridge : SuperappApiBridge {
    /**
     * Every read of an area property returns the same instance created at construction.
     */
    override val account: SuperappApi.Account = GeneratedSuperappApi.Account()
    override val advertisement: SuperappApi.Advertisement = GeneratedSuperappApi.Advertisement()
    override val app: SuperappApi.App = GeneratedSuperappApi.App()
    override val auth: SuperappApi.VkAuth = GeneratedSuperappApi.VkAuth()
    override val database: SuperappApi.Database = GeneratedSuperappApi.Database()
    override val group: SuperappApi.Group = GeneratedSuperappApi.Group()
    override val identity: SuperappApi.Identity = GeneratedSuperappApi.Identity()
    override val messages: SuperappApi.Messages = GeneratedSuperappApi.Messages()
    override val notification: SuperappApi.Notification = GeneratedSuperappApi.Notification()
    override val permission: SuperappApi.Permission = GeneratedSuperappApi.Permission()
    override val restore: SuperappApi.VkRestore = GeneratedSuperappApi.VkRestore()
    override val settings: SuperappApi.Settings = GeneratedSuperappApi.Settings()
    override val stat: SuperappApi.Stat = GeneratedSuperappApi.Stat()
    override val storage: SuperappApi.Storage = GeneratedSuperappApi.Storage()
    override val superApp: SuperappApi.SuperApp = GeneratedSuperappApi.SuperApp()
    override val users: SuperappApi.Users = GeneratedSuperappApi.Users()
    override val utils: SuperappApi.VkUtils = GeneratedSuperappApi.VkUtils()

    /**
     * The private setter leaves setEndpoint as the only outside way to change it; the value is
     * stored as given, with no check.
     */
    override var endpoint: String = ""
        private set

    override fun setEndpoint(endpoint: String) {
        this.endpoint = endpoint
    }

    /**
     * Forwarding means the ignored token is kept by SuperappApiCore, not by this bridge.
     */
    override fun ignoreAccessToken(token: String?) {
        SuperappApiCore.ignoreAccessToken(token)
    }
}
