/*
 * Intercepts OkHttp calls, times the ones that carry a traffic tag, and turns each into a traffic
 * metric sent through the monitor. The tag comes from the request itself or from its Retrofit
 * service method. The request id comes from a request tag, or a new one is generated. After the
 * call, the response body is handed to the requests store under that id, so later response parsing
 * can be tied back to the request. Untagged requests skip measurement entirely, and among
 * exceptions only socket timeouts produce a metric.
 */
package ru.pelraro.appmetricstracker.monitors.traffic.tagged.okhttp

import android.util.Log
import java.io.IOException
import java.net.SocketTimeoutException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import retrofit2.Invocation
import ru.pelraro.appmetricstracker.internal.Clock
import ru.pelraro.appmetricstracker.monitors.traffic.tagged.RequestError
import ru.pelraro.appmetricstracker.monitors.traffic.tagged.RequestId
import ru.pelraro.appmetricstracker.monitors.traffic.tagged.TaggedRequestsStore
import ru.pelraro.appmetricstracker.monitors.traffic.tagged.TaggedTrafficMetric
import ru.pelraro.appmetricstracker.monitors.traffic.tagged.TaggedTrafficMonitor
import ru.pelraro.appmetricstracker.monitors.traffic.tagged.TrafficTag

public class TaggedTrafficInterceptor internal constructor(
    private val appId: String,
    private val monitor: TaggedTrafficMonitor,
    private val requestsStore: TaggedRequestsStore,
    private val clock: Clock,
    private val failOnUntagged: Boolean,
    private val logUntagged: Boolean
): Interceptor {
    /**
     * Divides the clock difference by 1,000,000; for example, a difference of 250,000,000 gives
     * 250 ms.
     */
    private fun elapsedSince(startTime: Long): Long = (clock.now() - startTime) / 1000 / 1000

    private fun Request.findTrafficTag(): TrafficTag? =
        tag(TrafficTag::class.java)  // Tag set on the request directly
            ?: tag(Invocation::class.java)?.method()?.getAnnotation(TrafficTag::class.java) // Tag from the Retrofit service method

    private fun reportMetric(requestId: String, tag: String, error: RequestError?, request: Request, response: Response?, durationMs: Long) {
        // OkHttp reports -1 for an unknown length, so missing or unknown sizes count as 0.
        val requestBodySize = (request.body?.contentLength() ?: 0L).coerceAtLeast(0L)
        val requestHeadersSize = request.headers.byteCount()
        val responseBodySize = (response?.body?.contentLength() ?: 0L).coerceAtLeast(0L)
        val responseHeadersSize = response?.headers?.byteCount() ?: 0L

        val incomingBytes = responseBodySize + responseHeadersSize
        val outgoingBytes = requestBodySize + requestHeadersSize

        val pathSegments = request.url.pathSegments
        // A root URL has a single empty segment and maps to "/"; otherwise the segments are joined
        // without a leading slash, so /api/v1/users becomes "api/v1/users".
        val path = if (pathSegments.first().isEmpty()) "/" else pathSegments.joinToString(separator = "/")

        monitor.recordMetric(
            TaggedTrafficMetric(
                appId, requestId, tag, path, error, response?.code ?: -1, durationMs, outgoingBytes, incomingBytes
            )
        )
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val requestId = request.tag(RequestId::class.java) ?: monitor.generateRequestId()
        // Group "auth" with name "login" gives "auth__login".
        val tag = request.findTrafficTag()?.let { "${it.group}__${it.name}" }

        if (tag == null) {
            if (logUntagged) {
                Log.d("TaggedTraffic", "Request has not tag. URL: ${request.url}")
            }
            return if (failOnUntagged) {
                throw RequestHasNotTagException(request.url.toString())
            } else {
                chain.proceed(request)
            }
        }

        val currentTime = clock.now()
        try {
            val response = chain.proceed(request)
            val elapsedTime = elapsedSince(currentTime)
            requestsStore.putResponseBody(requestId, response.body)
            // Any non-2xx status is reported as a network error, but the response is still
            // returned to the caller.
            val error = if (response.isSuccessful) null else RequestError.Network()
            reportMetric(requestId.value, tag, error, request, response, elapsedTime)
            return response
        } catch (ex: SocketTimeoutException) {
            val elapsedTime = elapsedSince(currentTime)
            reportMetric(requestId.value, tag, RequestError.Timeout(), request, null, elapsedTime)
            throw ex
        }
    }


    public companion object
}
