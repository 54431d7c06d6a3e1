package com.vk.superapp.api.interceptor

import com.vk.api.sdk.VKHost
import com.vk.superapp.api.host.ActualVkHostProvider
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends a call addressed to the default VK host (or a subdomain of it) to the host in use now
 * (ActualVkHostProvider), when the app has switched to another one; other calls go as they are.
 */
class ActualVkHostFallbackInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val actualHost = ActualVkHostProvider.host
        val host = request.url.host
        val default = VKHost.DEFAULT_HOST
        if (actualHost.isEmpty() || actualHost == default || !(host == default || host.endsWith(".$default"))) {
            return chain.proceed(request)
        }
        val newHost = host.removeSuffix(default) + actualHost
        return chain.proceed(request.newBuilder().url(request.url.newBuilder().host(newHost).build()).build())
    }
}
