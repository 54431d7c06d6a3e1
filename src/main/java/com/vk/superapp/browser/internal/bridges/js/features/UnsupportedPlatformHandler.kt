/*
 * Callback that takes no arguments and fails the SECURE_TOKEN_GET request, sending the
 * UNSUPPORTED_PLATFORM client error in its JSON form.
 */
package com.vk.superapp.browser.internal.bridges.js.features

import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.core.errors.VkAppsErrors

/**
 * Sends an UNSUPPORTED_PLATFORM error for the secure token request.
 */
internal class UnsupportedPlatformHandler(
    private val delegate: JsVkPayDelegate
) : () -> Unit {

    override fun invoke() {
        delegate.bridge.sendEventFailed(JsApiMethodType.SECURE_TOKEN_GET, VkAppsErrors.Client.UNSUPPORTED_PLATFORM.toJSON())
    }
}
