/*
 * Lets callers change the browser bridge's auth data, credentials and keep-alive flag by passing
 * transform functions, and each override runs the parent's value through its provider. The
 * defaults are identity functions, so with no arguments the bridge behaves like its parent.
 */
package com.vk.superapp.browser.internal.bridges.js

import com.vk.auth.api.models.AuthResult
import com.vk.superapp.api.dto.auth.VkAuthCredentials
import com.vk.superapp.bridges.dto.AuthData
import com.vk.superapp.browser.internal.delegates.VkUiView

open class JsVkOverridenAuthBridge(
    presenter: VkUiView.Presenter?,
    private val authDataProvider: (AuthData) -> AuthData = AuthDataIdentity,
    private val authCredentialsProvider: (VkAuthCredentials?) -> VkAuthCredentials? = AuthCredentialsIdentity,
    private val keepAliveProvider: (Boolean) -> Boolean = KeepAliveIdentity
) : JsVkBrowserBridge(presenter) {

    /**
     * This is recomputed on every read, so the provider sees the parent's current auth each time.
     */
    override val auth: AuthData
        get() = authDataProvider(super.auth)

    override val authCredentials: VkAuthCredentials?
        get() = authCredentialsProvider(super.authCredentials)

    /**
     * Only the keep-alive flag is transformed; the auth result passes through unchanged.
     */
    override fun onAuth(authResult: AuthResult, keepAlive: Boolean) {
        super.onAuth(authResult, keepAliveProvider(keepAlive))
    }
}
