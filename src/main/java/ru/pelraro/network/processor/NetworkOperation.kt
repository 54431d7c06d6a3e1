/*
 * Performs one HTTP exchange with retries. execute runs attempts in a loop, and each attempt calls
 * perform, which builds the URL from requestInfo, configures networkService, writes any body,
 * connects and reads the whole answer as UTF-8 text. The cancelled flag is shared between execute
 * and cancel, which may run on another thread. Sizes sent and received are reported to the traffic
 * listener once per attempt that gets that far.
 */
package ru.pelraro.network.processor

import ru.pelraro.network.NetworkTrafficListener
import ru.pelraro.network.OutputStreamWrapper
import ru.pelraro.network.requestbody.ParamsRequestBody
import ru.pelraro.network.service.NetworkService
import java.io.IOException
import java.io.InterruptedIOException

/**
 * Sends the request described by requestInfo through networkService and reads the answer. A
 * failed connection is tried again up to maxAttemptCount attempts in all; any status code that
 * arrives counts as an answer. Redirects are not followed: a 3xx answer goes to the response
 * processor with its headers.
 */
class NetworkOperation(private val networkService: NetworkService,
                       private val requestInfo: RequestInfo,
                       private val trafficListener: NetworkTrafficListener?,
                       private val maxAttemptCount: Int) : RequestExecutor<NetworkResult<NetworkResponse.Success>> {

    /**
     * Volatile so a cancel from another thread is seen by the loop before the next attempt starts.
     */
    @Volatile
    private var cancelled = false

    override fun execute(): NetworkResult<NetworkResponse.Success> {
        val start = System.currentTimeMillis()
        // Returned as is when no attempt runs perform: when the operation was cancelled before the
        // first attempt, or when maxAttemptCount is below 1 and the range is empty.
        var lastError: IOException = InterruptedIOException("Request cancelled")
        for (attempt in 1..maxAttemptCount) {
            if (cancelled) {
                break
            }
            try {
                val response = perform()
                val loggerParams = mapOf("httpStatusCode" to response.statusCode.toString())
                return NetworkResult.Success(response, response.statusCode, System.currentTimeMillis() - start, loggerParams)
            } catch (e: IOException) {
                lastError = e
            } finally {
                // Runs after every attempt, the successful one included; by then the answer has
                // already been read into memory.
                networkService.disconnect()
            }
        }
        // The duration spans all attempts, so three failed attempts report the time from the start
        // of the first to the end of the third.
        return NetworkResult.Error(lastError, System.currentTimeMillis() - start, emptyMap())
    }

    override fun cancel() {
        cancelled = true
        networkService.disconnect()
    }

    private fun perform(): NetworkResponse.Success {
        val uriBuilder = requestInfo.uri.buildUpon()
        requestInfo.queryParams.forEach { uriBuilder.appendQueryParameter(it.name, it.value) }
        networkService.open(uriBuilder.build().toString())
        networkService.finishRequest()
        networkService.setRequestMethod(requestInfo.method)
        networkService.setConnectTimeout(requestInfo.connectTimeout)
        networkService.setReadTimeout(requestInfo.readTimeout)
        networkService.setInstanceFollowRedirects(false)
        // An explicit body wins; form params become a UTF-8 form body only when no body is set and
        // the list is not empty.
        val body = requestInfo.body
                ?: if (requestInfo.formParams.isNotEmpty()) ParamsRequestBody(requestInfo.formParams, "UTF-8") else null
        var bodyLength = 0L
        if (body != null) {
            val wrapper = OutputStreamWrapper { it }
            bodyLength = networkService.writeBodyLength(body, wrapper)
            networkService.writeBody(body, wrapper)
        }
        val requestHeaders = networkService.requestProperties
        networkService.connect()
        trafficListener?.onBytesSent(headersLength(requestHeaders) + bodyLength)
        val statusCode = networkService.getResponseCode()
        val data = networkService.getInputStream().use { it.readBytes() }
        val headers = networkService.headerFields
        trafficListener?.onBytesReceived(headersLength(headers) + data.size)
        return NetworkResponse.Success(statusCode, String(data, Charsets.UTF_8), headers)
    }

    private fun headersLength(headers: Map<String, List<String>>): Long {
        // Counts the characters of the name plus the value, once per value: a header Accept with
        // values a and bc gives 7 + 8 = 15.
        return headers.entries.sumOf { (name, values) -> values.sumOf { (name.length + it.length).toLong() } }
    }
}
