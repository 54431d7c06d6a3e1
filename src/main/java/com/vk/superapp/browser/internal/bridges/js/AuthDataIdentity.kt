/*
 * Returns the auth data unchanged; it is the overriding bridge's default auth provider.
 */
package com.vk.superapp.browser.internal.bridges.js

import com.vk.superapp.bridges.dto.AuthData

internal object AuthDataIdentity : (AuthData) -> AuthData {

    override fun invoke(data: AuthData): AuthData {
        return data
    }
}
