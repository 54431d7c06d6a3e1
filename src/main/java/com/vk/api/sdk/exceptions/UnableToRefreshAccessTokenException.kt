package com.vk.api.sdk.exceptions

/**
 * No new access token could be had; [isCritical] when retrying cannot help (the user has to sign
 * in again). [throwable] is what made the refresh fail.
 */
class UnableToRefreshAccessTokenException(
    val isCritical: Boolean,
    message: String?,
    throwable: Throwable? = null
) : Exception(message, throwable)
