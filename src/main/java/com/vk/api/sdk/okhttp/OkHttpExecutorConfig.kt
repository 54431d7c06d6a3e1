package com.vk.api.sdk.okhttp

import com.vk.api.sdk.VKApiConfig

/** What the executor takes from the API config: the client, the endpoint, the version and the logger. */
class OkHttpExecutorConfig(val apiConfig: VKApiConfig) {

    val okHttpProvider get() = apiConfig.okHttpProvider

    /** The config's endpoint, or the default one when it gives none (asked on each call). */
    val endpoint: String
        get() = apiConfig.customApiEndpoint().ifEmpty { VKApiConfig.DEFAULT_API_ENDPOINT }

    val version: String get() = apiConfig.version

    val logger get() = apiConfig.apiLogger
}
