package ru.pelraro.util.analytics.logger.network

/**
 * Gathers the network use of the portal's apps: each request as it ends, the traffic per app
 * until the session's end.
 */
interface PortalNetworkTracker {
    fun trackRequest(appId: String, analyticsInfo: RequestAnalyticInfo)

    fun flushSessionData(isForeground: Boolean)
}
