/*
 * Bridge object for JavaScript running in a WebView. Pages call log and error to send truncated
 * messages to the Logger, and to Analytics as well when the name matches the configured regex.
 * Pages call event to fire listeners that native code registered with addListener. Listeners are
 * kept in one map keyed by event name; event reaches it only through the main executor, and
 * addListener is marked main-thread, which keeps the map on one thread.
 */
package ru.pelraro.portal.app.adapter.web

import android.content.Context
import android.webkit.JavascriptInterface

import androidx.annotation.Keep
import androidx.annotation.MainThread
import androidx.core.content.ContextCompat

import ru.pelraro.portal.app.adapter.analytics.Analytics
import ru.pelraro.portal.app.adapter.logger.Logger
import ru.pelraro.portal.app.adapter.web.config.WebViewEventsConfig

open class WebEventsInterfaceImpl(
    private val context: Context,
    private val eventsConfig: WebViewEventsConfig,
    private val logger: Logger,
    private val analytics: Analytics
) : WebEventsInterface {

    companion object {
        private const val ANALYTICS_ERROR = "WebviewInterface_error"
        private const val ANALYTICS_LOG = "WebviewInterface_log"

        private const val MAX_NAME_LEN = 100
        private const val MAX_MESSAGE_LEN = 4076
    }

    /**
     * One event name can hold several callbacks; they run in the order they were added, and the
     * same callback added twice runs twice.
     */
    private val callbacksByEvent: HashMap<String, MutableList<(data: String) -> Unit>> =
        HashMap()

    @JavascriptInterface
    @Keep
    fun log(name: String?, message: String?) {
        if (!eventsConfig.isLoggingEnabled) {
            return
        }

        val safeName = name.shortened(MAX_NAME_LEN)
        val safeMessage = message.shortened(MAX_MESSAGE_LEN)
        logger.createLogger(safeName).info(safeMessage)

        // matches() needs the whole truncated name to fit the regex, not just part of it.
        if (eventsConfig.logTagRegex.matcher(safeName).matches()) {
            analytics.logEvent(ANALYTICS_LOG, mutableMapOf(safeName to safeMessage))
        }
    }

    @JavascriptInterface
    @Keep
    fun error(name: String?, message: String?) {
        if (!eventsConfig.isLoggingEnabled) {
            return
        }

        val safeName = name.shortened(MAX_NAME_LEN)
        val safeMessage = message.shortened(MAX_MESSAGE_LEN)
        logger.createLogger(safeName).error(safeMessage)

        if (eventsConfig.logTagRegex.matcher(safeName).matches()) {
            analytics.logEvent(ANALYTICS_ERROR, mutableMapOf(safeName to safeMessage))
        }
    }

    @JavascriptInterface
    @Keep
    fun event(event: String, data: String) {
        // JavaScript interface calls arrive on a background thread, so the callbacks are posted to
        // the main executor.
        val mainExecutor = ContextCompat.getMainExecutor(context)
        mainExecutor.execute(
            Runnable {
                callbacksByEvent[event]?.forEach { callback -> callback(data) }
            },
        )
    }

    @MainThread
    override fun addListener(event: String, callback: (data: String) -> Unit) {
        if (callbacksByEvent[event] == null) {
            callbacksByEvent[event] = mutableListOf()
        }

        callbacksByEvent[event]!!.add(callback)
    }

    /**
     * Null and empty both become ""; a 150-character name, for example, is cut to its first 100
     * characters.
     */
    private fun String?.shortened(maxLen: Int) = when {
        this == null || this.isEmpty() -> ""

        this.length > maxLen -> {
            this.substring(0, maxLen)
        }

        else -> this
    }
}
