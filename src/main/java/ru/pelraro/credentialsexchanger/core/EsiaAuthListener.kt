package ru.pelraro.credentialsexchanger.core

import ru.pelraro.credentialsexchanger.presentation.EsiaAuthResult

/**
 * Hears the outcome of the sign-in through ESIA.
 */
interface EsiaAuthListener {
    fun onSuccess(data: EsiaAuthResult.Success)
    fun onError(error: String)
}
