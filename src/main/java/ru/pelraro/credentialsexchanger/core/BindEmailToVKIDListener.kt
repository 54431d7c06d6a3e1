/*
 * Receives an asynchronous email bind's success result or error text.
 */
package ru.pelraro.credentialsexchanger.core

interface BindEmailToVKIDListener {
    fun onSuccess(data: BindEmailResult.Success)
    fun onError(error: String)
}
