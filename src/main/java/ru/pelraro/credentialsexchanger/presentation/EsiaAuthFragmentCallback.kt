package ru.pelraro.credentialsexchanger.presentation

/**
 * Hears the ESIA sign-in screen: its outcome, and when it goes away.
 */
interface EsiaAuthFragmentCallback {
    fun onEsiaAuthResult(result: EsiaAuthResult)
    fun onDestroy()
}
