package com.vk.api.external.call

import okhttp3.RequestBody

/** A POST of [body] to a whole url (not an API method), with its timeout and how often to repeat it on server errors. */
class HttpUrlPostCall(
    val url: String,
    val timeoutMs: Long,
    val retryCountOnBackendError: Int,
    val body: RequestBody
)
