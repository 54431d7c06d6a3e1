package com.vk.superapp.apps.redesignv2

import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.lists.ApiErrorConfig
import com.vk.lists.ErrorViewConfiguration

/**
 * The error view of the apps catalog lists: an API failure shows the server's message, any other
 * failure (the network) its own message; the retry button is always offered.
 */
class VKAppsCatalogErrorViewConfigurationImpl : ErrorViewConfiguration {

    override fun getConfigFor(throwable: Throwable?): ApiErrorConfig {
        val text = (throwable as? VKApiExecutionException)?.errorMsg ?: throwable?.message
        return ApiErrorConfig(text)
    }
}
