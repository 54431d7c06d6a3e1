package com.vk.api.sdk

import com.vk.api.sdk.auth.VKAccessToken

/**
 * The user's token and secret the API sends, read from [provider] at each call, so a token
 * synced later is picked up without setting it again. No token sends none.
 */
class VKApiCredentials private constructor(private val provider: () -> VKAccessToken?) {

    val accessToken: String
        get() = provider()?.accessToken.orEmpty()

    val secret: String?
        get() = provider()?.secret

    companion object {
        fun lazyFrom(provider: () -> VKAccessToken?): VKApiCredentials = VKApiCredentials(provider)
    }
}
