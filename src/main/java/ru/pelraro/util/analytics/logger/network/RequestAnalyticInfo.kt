package ru.pelraro.util.analytics.logger.network

/**
 * What is known of one finished request: where it went, the content types, how long it took
 * (ms), the sizes of headers and bodies (bytes; -1 when a body's length is unknown) and the HTTP
 * status.
 */
data class RequestAnalyticInfo(
    val host: String,
    val pathSegments: List<String>,
    val requestContentType: String,
    val responseContentType: String,
    val durationMs: Long,
    val requestBodySize: Long,
    val requestHeadersSize: Long,
    val responseBodySize: Long,
    val responseHeadersSize: Long,
    val statusCode: Int
)
