package com.vk.api.sdk

import android.content.Context
import com.vk.api.sdk.auth.VKAccessTokenProvider
import com.vk.api.sdk.utils.log.DefaultApiLogger
import com.vk.api.sdk.utils.log.Logger

/**
 * What the API calls are made with: the app, its id and secret, the API version and language, the
 * device ids, the HTTP client, the endpoint (empty means [DEFAULT_API_ENDPOINT]), the handler of the
 * server's user checks, the logger, the anonymous token and where the user's token is kept.
 */
data class VKApiConfig(
    val context: Context,
    val appId: Int,
    val validationHandler: VKApiValidationHandler? = null,
    val deviceId: Lazy<String> = lazy { "" },
    val version: String = DEFAULT_API_VERSION,
    val okHttpProvider: VKOkHttpProvider = VKOkHttpProvider.DefaultProvider(),
    val apiLogger: Logger = DefaultApiLogger(lazy { Logger.LogLevel.NONE }, "VKSdkApi"),
    val clientSecret: String = "",
    val langProvider: () -> String = { DEFAULT_LANGUAGE },
    val customApiEndpoint: () -> String = { "" },
    val anonymousTokenProvider: Lazy<VKAccessTokenProvider?> = lazy { null },
    val externalDeviceId: Lazy<String?> = lazy { null },
    val keyValueStorage: VKKeyValueStorage = VKPreferencesKeyValueStorage(context)
) {

    /** The language the answers come in, asked each time. */
    val lang: String
        get() = langProvider()

    companion object {
        const val DEFAULT_API_VERSION = "5.194"
        const val DEFAULT_LANGUAGE = "en"
        const val DEFAULT_API_ENDPOINT = "https://api.vk.example/method"
        const val DEFAULT_STATIC_DOMAIN = "static.vk.example"
    }
}
