/*
 * Sample request that sends a default GET to a fixed http URI and turns every successful response
 * into a Result whose data is "handled", wrapped as AuthResult.OK inside ServerResult.OK. Both
 * logger names are overridden with a fixed value, replacing the status-based event name from
 * NetworkRequest. The service used is the one NetworkRequest passes to createExecutor.
 */
package ru.pelraro.network.request

import android.net.Uri
import android.util.Log
import ru.pelraro.network.NoAuthInfo
import ru.pelraro.network.processor.AuthResult
import ru.pelraro.network.processor.NetworkResponse
import ru.pelraro.network.processor.NetworkResult
import ru.pelraro.network.processor.RequestExecutor
import ru.pelraro.network.processor.RequestExecutorBuilder
import ru.pelraro.network.processor.RequestInfoBuilder
import ru.pelraro.network.processor.ServerResult
import ru.pelraro.network.processor.UriBuilder
import ru.pelraro.network.response.ResponseProcessor
import ru.pelraro.network.service.NetworkService

class SimpleNetworkRequest
protected constructor()
    : NetworkRequest<SimpleNetworkRequest.Params?, AuthResult<SimpleNetworkRequest.Result, NoAuthInfo>>(
        null, null!!, null!!){

    // Has no accessors, so nothing reads the private field from outside.
    class Params {
        private val param = "test_param"
    }

    class Result {
        private var data: String? = null
        fun setData(data: String?) {
            this.data = data
        }
    }

    // The processor logs the status code and data at debug level but does not use the body; the
    // Result's data is always the constant "handled".
    private fun createResponseProcessor(): ResponseProcessor<AuthResult<SimpleNetworkRequest.Result, NoAuthInfo>> {
        return object : ResponseProcessor<AuthResult<SimpleNetworkRequest.Result, NoAuthInfo>> {
            override fun processResponse(response: NetworkResponse.Success): ServerResult<AuthResult<Result, NoAuthInfo>> {
                Log.d("test_log", "processResponse()")
                Log.d("test_log", "statusCode = ${response.statusCode}, data = ${response.data}")
                val result = Result().apply {
                    setData("handled")
                }
                val authResult = AuthResult.OK(result)
                return ServerResult.OK(authResult)
            }
        }
    }

    // Every run logs under this one event name, whatever status code came back.
    override fun getLoggerEventName(): String {
        return "test"
    }

    override fun getLoggerParamName(): String {
        return "test"
    }

    // Called from NetworkRequest.onExecute on each run; it builds a new executor with the
    // builder's default of three attempts and no traffic listener.
    override fun createExecutor(networkService: NetworkService): RequestExecutor<NetworkResult<ServerResult<AuthResult<Result, NoAuthInfo>>>> {
        val uri = UriBuilder()
                .scheme("http")
                .host("host.example")
                .build()
        val requestInfo = RequestInfoBuilder.create(uri)
                .build()

        return RequestExecutorBuilder(networkService)
                .createExecutor(requestInfo, createResponseProcessor())
    }

}
