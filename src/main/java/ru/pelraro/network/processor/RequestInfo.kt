package ru.pelraro.network.processor

import android.net.Uri
import org.apache.http.NameValuePair
import ru.pelraro.network.requestbody.RequestBody
import ru.pelraro.network.service.NetworkService

/**
 * What one request sends: the uri, its query and form parameters, timeouts in milliseconds, the
 * method and an optional body.
 */
class RequestInfo(val uri: Uri,
                  val queryParams: List<NameValuePair>,
                  val formParams: List<NameValuePair>,
                  val connectTimeout: Int,
                  val readTimeout: Int,
                  val method: NetworkService.RequestMethod,
                  val body: RequestBody?)
