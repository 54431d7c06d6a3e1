package com.vk.auth.api.xowner

import okhttp3.Interceptor
import okhttp3.Response

class XOwnerInterceptor(private val allowedMethods: Set<String>) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val pathSegments = request.url.pathSegments
        // The API method name is the second path segment; otherwise fall back to the whole path
        val methodName = if (1 <= pathSegments.lastIndex) pathSegments[1]
            else request.url.pathSegments.joinToString("_")

        // With "*" in the set, every request gets the header. With an empty set, none do. For
        // /method/users.get the name checked is users.get.
        val newRequest = if (allowedMethods.contains(methodName) || allowedMethods.contains("*")) {
            // addHeader appends, so any X-Owner header already on the request stays alongside this
            // one.
            request.newBuilder()
                .addHeader("X-Owner", "shift")
                .build()
        } else {
            request
        }
        return chain.proceed(newRequest)
    }
}
