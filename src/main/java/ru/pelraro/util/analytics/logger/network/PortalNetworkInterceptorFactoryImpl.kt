/*
 * Creates a NetworkInterceptor for each portal app id it is given. Every interceptor shares the
 * one tracker passed in, so all apps' requests are reported to the same aggregated counters.
 */
package ru.pelraro.util.analytics.logger.network

import okhttp3.Interceptor
import ru.pelraro.portal.app.adapter.PortalNetworkInterceptorFactory

/**
 * Factory for NetworkInterceptor
 */
class PortalNetworkInterceptorFactoryImpl(
    private val networkTracker: PortalNetworkTracker
) : PortalNetworkInterceptorFactory {
    override fun createInterceptor(appId: String): Interceptor {
        return NetworkInterceptor(
            appId = appId,
            networkTracker = networkTracker
        )
    }
}
