/*
 * Pairs an on/off flag with a set of API method names; DISABLED is off with an empty set.
 */
package com.vk.auth.api.xowner

data class XOwnerConfig(
    val isEnabled: Boolean,
    val apiMethods: Set<String>
) {
    companion object {
        val DISABLED = XOwnerConfig(
            isEnabled = false,
            apiMethods = emptySet()
        )
    }
}
