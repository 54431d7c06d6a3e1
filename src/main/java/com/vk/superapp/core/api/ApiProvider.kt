/*
 * Supplies a VKApiManager on demand in one of two ways: one builds an ExternalApiManager from a
 * freshly requested config and applies extra options to it, and the other defers to a
 * caller-supplied factory.
 */
package com.vk.superapp.core.api

import com.vk.api.external.ExternalApiManager
import com.vk.api.sdk.VKApiConfig
import com.vk.api.sdk.VKApiManager

sealed class ApiProvider {

    class Config(
        private val provider: () -> VKApiConfig,
        private val options: (VKApiManager) -> Unit = {}
    ) : ApiProvider() {
        override fun provide(): VKApiManager {
            return ExternalApiManager(provider()).apply {
                // The options callback runs after the manager is constructed and before it is
                // returned.
                options(this)
            }
        }
    }

    class Manager(private val provider: () -> VKApiManager) : ApiProvider() {
        override fun provide(): VKApiManager {
            return provider()
        }
    }

    abstract fun provide(): VKApiManager
}
