/*
 * Sends a built POST request asynchronously through OkHttp, wrapped by Firebase Performance, and
 * reports back through a ResponseCallback on a background thread. Network failures, IOExceptions
 * while reading the body and parsed Response.Fail values all go to onError, and only
 * Response.Success reaches onResponse.
 */
package ru.pelraro.credentialsexchanger.data.network

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient

abstract class BaseAsyncRequest(private val client: OkHttpClient) : BaseRequest() {

    fun sendRequest(responseCallback: ResponseCallback) {
        val request = buildRequest()
        try {
            FirebasePerfOkHttpClient.enqueue(
                client.newCall(request),
                object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        responseCallback.onError(e.message?: "BaseAsyncRequest IOException")
                    }

                    override fun onResponse(call: Call, response: okhttp3.Response) {
                        val bodyResponse = try {
                            // use closes the response after handleResponse reads the body, so the
                            // connection is released even when parsing throws.
                            response.use { handleResponse(it) }
                        } catch (e: IOException) {
                            responseCallback.onError(e.message?: "BaseAsyncRequest IOException")
                            // Returning here stops a failed read from also reaching the when
                            // below.
                            return
                        }
                        when (bodyResponse) {
                            is Response.Success -> responseCallback.onResponse(bodyResponse)
                            is Response.Fail -> responseCallback.onError(bodyResponse.error)
                        }
                    }
                }
            )
        } catch (e: Exception) {
            // Catches exceptions thrown while creating or enqueueing the call, before any callback
            // can run.
            responseCallback.onError(e.toString())
        }
    }
}
