/*
 * Returns the given credentials unchanged, null included; it is the overriding bridge's default
 * credentials provider.
 */
package com.vk.superapp.browser.internal.bridges.js

import com.vk.superapp.api.dto.auth.VkAuthCredentials

internal object AuthCredentialsIdentity : (VkAuthCredentials?) -> VkAuthCredentials? {

    override fun invoke(data: VkAuthCredentials?): VkAuthCredentials? {
        return data
    }
}
