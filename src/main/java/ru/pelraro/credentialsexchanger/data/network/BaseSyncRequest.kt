/*
 * Runs a built request synchronously on the calling thread and returns the parsed Response,
 * turning any thrown exception into Response.Fail with its toString text.
 */
package ru.pelraro.credentialsexchanger.data.network

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import kotlin.io.use
import okhttp3.OkHttpClient

abstract class BaseSyncRequest(private val client: OkHttpClient): BaseRequest() {
    fun executeSync(): Response {
        val request = buildRequest()
        return try {
            val response = FirebasePerfOkHttpClient.execute(client.newCall(request))
            response.use { successValue -> handleResponse(successValue) }
        } catch (ex: Exception) {
            Response.Fail(ex.toString())
        }
    }
}
