package com.vk.api.sdk.exceptions

/** The server's answer could not be read. */
class VKApiIllegalResponseException(cause: Throwable) : VKApiException(cause.message) {
    init {
        initCause(cause)
    }
}
