package ru.pelraro.appmetricstracker.monitors.traffic.tagged

import okhttp3.RequestBody
import okhttp3.ResponseBody

/**
 * Класс, отвечающий за хранение баффера тела запросов/ответов
 */
internal class TaggedRequestsStore(private val monitor: TaggedTrafficMonitor) {

    /**
     * Bodies are keyed by request id, but lookups below match only by content length.
     */
    private val requestBodies = mutableMapOf<RequestId, RequestBody>()
    private val responseBodies = mutableMapOf<RequestId, ResponseBody>()

    /**
     * Returns the first stored id whose body has the same content length, so two pending bodies of
     * equal length cannot be told apart.
     */
    private fun findRequestIdForRequestBody(body: RequestBody): RequestId? {
        return requestBodies.firstNotNullOfOrNull { (id, requestBody) ->
            id.takeIf { requestBody.contentLength() == body.contentLength() }
        }
    }

    /**
     * The converter gets a wrapper of the stored body, so the match is by content length; an
     * unknown length or a length that several stored bodies share gives no id.
     */
    private fun findRequestIdForResponseBody(body: ResponseBody): RequestId? {
        val length = body.contentLength()
        if (length < 0) return null
        return responseBodies.filterValues { it.contentLength() == length }.keys.singleOrNull()
    }

    /**
     * A null body is ignored and nothing is stored.
     */
    fun putResponseBody(requestId: RequestId, body: ResponseBody?) {
        body ?: return
        responseBodies[requestId] = body
    }

    fun removeRequestBody(body: RequestBody) {
        val id = findRequestIdForRequestBody(body)
        id ?: return
        requestBodies.remove(id)
    }

    /**
     * Bodies with no matching stored response are ignored; otherwise the entry is replaced by this
     * body and the monitor is told the response failed to parse.
     */
    fun recordResponseParsingError(body: ResponseBody) {
        val id =  findRequestIdForResponseBody(body)
        id ?: return
        responseBodies[id] = body
        monitor.onParsingError(id, RequestError.Parsing.Reason.RESPONSE)
    }

    /**
     * The id is looked up among response bodies but removed from request bodies, linking a
     * response back to its request.
     */
    fun removeRequestBodyForResponse(body: ResponseBody) {
        val id = findRequestIdForResponseBody(body)
        id ?: return
        requestBodies.remove(id)
    }
}
