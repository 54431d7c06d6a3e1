package com.vk.api.sdk.exceptions

/** A call of the API that did not come to an answer. */
open class VKApiException(detailMessage: String?) : Exception(detailMessage)
