/*
 * Injects debug interceptors into the client that a VK OkHttp provider builds, using the
 * provider's builder update hook.
 */
package com.vk.superapp.devtools

import com.vk.api.sdk.VKOkHttpProvider
import okhttp3.Interceptor
import okhttp3.OkHttpClient

public object SakDevToolsEnforcer {
    // Adds the given interceptors to the provider's client as network interceptors.
    public fun applyInterceptors(
        provider: VKOkHttpProvider,
        debugInterceptors: List<Interceptor>
    ) {
        provider.updateClient(object : VKOkHttpProvider.BuilderUpdateFunction {
            override fun update(builder: OkHttpClient.Builder): OkHttpClient.Builder {
                // OkHttp runs network interceptors for each network request, including redirects
                // and retries, and they run in list order.
                debugInterceptors.forEach(builder::addNetworkInterceptor)
                return builder
            }
        })
    }
}
