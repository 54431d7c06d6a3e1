/*
 * Returns the keep-alive flag unchanged; it is the overriding bridge's default.
 */
package com.vk.superapp.browser.internal.bridges.js

internal object KeepAliveIdentity : (Boolean) -> Boolean {

    override fun invoke(data: Boolean): Boolean {
        return data
    }
}
