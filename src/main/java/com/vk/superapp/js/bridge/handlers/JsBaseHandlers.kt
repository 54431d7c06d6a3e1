package com.vk.superapp.js.bridge.handlers

import android.webkit.WebView

/**
 * Базовый интерфейс для общих объявленных методов
 */
interface JsBaseHandlers {

    fun requireWebview(): WebView?

    /**
     * Метод отсылает json объект (строку) с ошибкой, событие отправляется через очередь WebView
     */
    fun sendError(json: String) {
        // Posting runs the dispatch on the WebView's queue. If requireWebview() returns null, the
        // error is dropped.
        requireWebview()?.post {
            sendJavascriptEvent(json)
        }
    }

    /**
     * Метод отсылает json объект (строку) как событие VKWebAppEvent
     */
    fun sendJavascriptEvent(json: String) {
        val script = "window.dispatchEvent(new CustomEvent('VKWebAppEvent', $json));"
        try {
            requireWebview()?.evaluateJavascript(script, null)
        } catch (e: Exception) {
            // The same script is retried through a javascript: URL when evaluateJavascript throws.
            requireWebview()?.loadUrl("javascript:$script")
        }
    }
}
