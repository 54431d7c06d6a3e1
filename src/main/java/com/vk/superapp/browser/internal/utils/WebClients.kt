/*
 * Shared web view contracts: a client exposing a dark mode value, a holder pairing a WebView with
 * its client, a default client, listeners for load errors and full-screen video, and a switchable
 * logger.
 */
package com.vk.superapp.browser.internal.utils

import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.webkit.WebResourceErrorCompat
import androidx.webkit.WebViewClientCompat
import com.vk.superapp.core.utils.WebLogger

interface WebClients {
    /**
     * [WebViewClient] с дополнительной функциональностью
     */
    interface SuperappClient {
        val darkMode: Int
    }

    /**
     * Единый объект, содержащий ссылки на [WebView] и его [WebViewClient].
     */
    data class Holder(var webView: WebView, var client: WebViewClient)

    class BaseWebViewClient : WebViewClientCompat(), SuperappClient {
        /**
         * The default client always reports 0.
         */
        override val darkMode: Int
            get() = 0
    }

    /**
     * Обработчик определенных событий жизненного цикла [WebView].
     */
    interface WebViewClientCompatListener {
        /**
         * Вызывается при получении ошибки загрузки ресурса.
         */
        fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceErrorCompat)
    }

    /**
     * Коллбек открытия и закрытия полноэкранного видеоконтента.
     */
    interface FullScreenVideoCallback {
        fun onVideoOpened(view: View?, callback: WebChromeClient.CustomViewCallback?)
        fun onVideoHidden()
    }

    object Logger {
        /**
         * Off by default. While false, all four methods drop messages instead of passing them to
         * WebLogger.
         */
        var enable = false

        fun d(msg: String?) {
            if (enable) WebLogger.d(msg)
        }

        fun e(msg: String?) {
            if (enable) WebLogger.e(msg)
        }

        fun i(msg: String?) {
            if (enable) WebLogger.i(msg)
        }

        fun w(msg: String?) {
            if (enable) WebLogger.w(msg)
        }
    }
}
