/*
 * Receives either a bind token on success or an error text.
 */
package ru.pelraro.credentialsexchanger.core

interface BindNewMailListener {
    fun onSuccess(bindToken: String)
    fun onError(error: String)
}
