/*
 * An OkHttp interceptor that sets the provider's User-Agent on each request before passing it on.
 */
package com.vk.api.sdk.okhttp

import com.vk.api.sdk.utils.UserAgentProvider
import okhttp3.Interceptor
import okhttp3.Response

/** Sends every call with the User-Agent [userAgentProvider] gives. */
class UserAgentInterceptor(private val userAgentProvider: UserAgentProvider) : Interceptor {

    /**
     * header replaces any User-Agent already set.
     */
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(
        chain.request().newBuilder()
            .header("User-Agent", userAgentProvider.userAgent)
            .build()
    )
}
