package ru.pelraro.webcomponent.utils

/**
 * Sets up the WebView data directory when several processes of the app would share it: reports the
 * directory suffix chosen, or the failure.
 */
interface WebViewCrashHandler {

    fun handleWebViewDirectoryNotSupported(onWebViewInitSuccess: (String) -> Unit, onWebViewInitFail: () -> Unit)
}
