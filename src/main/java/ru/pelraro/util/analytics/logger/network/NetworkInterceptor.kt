package ru.pelraro.util.analytics.logger.network

import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Response

/**
 * Collects size, content type, duration and status info of each request and passes it to the tracker.
 *
 * @param appId                  identifier of the portal application the requests belong to
 * @param networkTracker         tracker of aggregated network info
 */
internal class NetworkInterceptor(
    private val appId: String,
    private val networkTracker: PortalNetworkTracker
) : Interceptor {
    /**
     * Only the type and subtype are kept, so parameters such as charset are dropped; a missing
     * body or content type is reported as the literal "null".
     */
    private fun mediaTypeToString(mediaType: MediaType?) =
        if (mediaType != null) "${mediaType.type}/${mediaType.subtype}" else "null"

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Timing wraps only the downstream proceed call, so it covers interceptors after this one
        // plus the network exchange.
        val start = System.nanoTime()
        val response = chain.proceed(request)
        val stop = System.nanoTime()
        val analyticInfo = RequestAnalyticInfo(
            request.url.host,
            request.url.pathSegments,
            mediaTypeToString(request.body?.contentType()),
            mediaTypeToString(response.body?.contentType()),
            (stop - start) / 1000 / 1000,
            request.body?.contentLength()?.coerceAtLeast(0L) ?: 0,
            request.headers.byteCount(),
            response.body?.contentLength()?.coerceAtLeast(0L) ?: 0,
            response.headers.byteCount(),
            response.code
        )
        networkTracker.trackRequest(appId, analyticInfo)
        return response
    }
}
