package ru.pelraro.network.processor

/**
 * An answer that arrived from the server, whatever its status code.
 */
sealed class NetworkResponse {
    class Success(val statusCode: Int,
                  val data: String,
                  val headers: Map<String, List<String>>) : NetworkResponse()
}
