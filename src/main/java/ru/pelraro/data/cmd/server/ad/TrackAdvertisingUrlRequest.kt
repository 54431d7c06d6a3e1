/*
 * Sends a single GET to an advertising tracking url and sorts the answer by the class of its
 * status code. createExecutor turns the url into request info and pairs it with
 * TrackingResponseProcessor. That processor turns a 3xx into Redirect, carrying the first Location
 * value, and a 2xx into Tracked, both wrapped in ServerResult.OK. Any other status becomes
 * ServerResult.Error with the code.
 */
package ru.pelraro.data.cmd.server.ad

import android.content.Context
import android.net.Uri
import ru.pelraro.network.RequestDurationAnalytics
import ru.pelraro.network.processor.NetworkResponse
import ru.pelraro.network.processor.NetworkResult
import ru.pelraro.network.processor.RequestExecutor
import ru.pelraro.network.processor.RequestExecutorBuilder
import ru.pelraro.network.processor.RequestInfoBuilder
import ru.pelraro.network.processor.ServerResult
import ru.pelraro.network.request.NetworkRequest
import ru.pelraro.network.response.ResponseProcessor
import ru.pelraro.network.service.NetworkService

/**
 * Sends a GET to an advertising tracking url. A redirect answer yields Redirect with the url of
 * its Location header (null when there is none), any other 2xx answer Tracked; other codes are a
 * server error.
 */
class TrackAdvertisingUrlRequest(params: Params,
                                 @Suppress("UNUSED_PARAMETER") context: Context,
                                 networkService: NetworkService,
                                 requestDurationAnalytics: RequestDurationAnalytics)
    : NetworkRequest<TrackAdvertisingUrlRequest.Params, TrackAdvertisingUrlRequest.Result>(params, networkService, requestDurationAnalytics) {

    class Params(val url: String)

    sealed class Result {
        class Redirect(val url: String?) : Result()

        object Tracked : Result()
    }

    override fun getLoggerParamName(): String {
        return "TrackAdvertisingUrl"
    }

    override fun createExecutor(networkService: NetworkService): RequestExecutor<NetworkResult<ServerResult<Result>>> {
        // The url string is parsed as given; no query parameters or headers are added to it here.
        val requestInfo = RequestInfoBuilder.create(Uri.parse(params.url)).build()
        return RequestExecutorBuilder(networkService).createExecutor(requestInfo, TrackingResponseProcessor())
    }

    private class TrackingResponseProcessor : ResponseProcessor<Result> {
        override fun processResponse(response: NetworkResponse.Success): ServerResult<Result> {
            // Integer division picks the status class: 302 / 100 = 3 gives Redirect, 204 / 100 = 2
            // gives Tracked, and 404 / 100 = 4 falls to Error.
            return when (response.statusCode / 100) {
                // Header names are compared without case, and only the first value of the first
                // matching header is used. A missing header or an empty value list gives a null
                // url.
                3 -> ServerResult.OK(Result.Redirect(response.headers.entries
                        .firstOrNull { it.key.equals("Location", ignoreCase = true) }
                        ?.value?.firstOrNull()))
                2 -> ServerResult.OK(Result.Tracked)
                else -> ServerResult.Error(response.statusCode)
            }
        }
    }
}
