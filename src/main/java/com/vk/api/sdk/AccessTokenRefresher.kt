package com.vk.api.sdk

import com.vk.api.sdk.auth.VKAccessToken

/** Gets the user a new access token when the current one has run out. */
interface AccessTokenRefresher {

    /** The new token; an UnableToRefreshAccessTokenException when none can be had. */
    fun refresh(): VKAccessToken
}
