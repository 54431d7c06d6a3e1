/*
 * Collects the parts of a RequestInfo for one Uri, given through create() since the constructor is
 * private, and passes them to RequestInfo in build().
 */
package ru.pelraro.network.processor

import android.net.Uri
import org.apache.http.NameValuePair
import ru.pelraro.network.requestbody.RequestBody
import ru.pelraro.network.service.NetworkService

@Suppress("unused")
class RequestInfoBuilder private constructor(private val uri: Uri) {

    private var body : RequestBody? = null
    private val queryParams = mutableListOf<NameValuePair>()
    private val formParams = mutableListOf<NameValuePair>()
    /**
     * GET is the default method when nothing changes it.
     */
    private var method = NetworkService.RequestMethod.GET
    /**
     * Timeouts are in milliseconds: 20 * 1000 is 20 seconds to connect, and the read timeout below
     * is 30 seconds.
     */
    private var connectTimeout = 20 * 1000
    private var readTimeout = 30 * 1000

    companion object {
        fun create(uri: Uri) = RequestInfoBuilder(uri)
    }

    fun build() = RequestInfo(
            uri,
            queryParams,
            formParams,
            connectTimeout,
            readTimeout,
            method,
            body
    )

}
