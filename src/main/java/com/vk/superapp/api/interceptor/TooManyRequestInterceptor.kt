package com.vk.superapp.api.interceptor

import com.vk.api.sdk.utils.tmr.TooManyRequestBackoffGlobal
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Repeats a call the server answered with "too many requests" (HTTP 429), [maxAttempts] tries in
 * all: the first repeat waits [delayAfterFirstAttempt] ms, each further one twice as long; [backoff]
 * makes the other calls wait as well. The last answer goes back as it came.
 */
class TooManyRequestInterceptor(
    private val maxAttempts: Int,
    private val delayAfterFirstAttempt: Long,
    private val backoff: TooManyRequestBackoffGlobal
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        var attempt = 1
        var delayMs = delayAfterFirstAttempt
        while (true) {
            backoff.awaitIfNeeded()
            val response = chain.proceed(chain.request())
            if (response.code != HTTP_TOO_MANY_REQUESTS || attempt >= maxAttempts) return response
            response.close()
            backoff.backoff(delayMs)
            delayMs *= 2
            attempt++
        }
    }

    private companion object {
        const val HTTP_TOO_MANY_REQUESTS = 429
    }
}
