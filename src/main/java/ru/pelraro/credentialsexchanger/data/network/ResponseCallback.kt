/*
 * Receives either a parsed Response or an error string from a request.
 */
package ru.pelraro.credentialsexchanger.data.network

interface ResponseCallback {
    fun onResponse(response: Response)
    fun onError(error: String)
}
