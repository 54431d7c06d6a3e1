package ru.pelraro.ui.webview

import android.content.Context
import android.webkit.JavascriptInterface
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import ru.pelraro.config.MailWebViewEventsConfig
import ru.pelraro.util.log.Log

/**
 * The bridge a mail page reaches as "MailRuWebviewInterface": its log and error lines go to the
 * app log when the config enables them and the tag matches, its events go to the subscribers of
 * the event name, and an AMP letter asks the listener to set up its AMP bridge.
 */
class WebEventsInterface(
    private val context: Context,
    private val config: MailWebViewEventsConfig,
    private val ampListener: AmpListener?
) {

    interface AmpListener {
        fun initAmpBridge(ampBridgeData: String, body: String)
    }

    private val subscribers = HashMap<String, MutableList<(String) -> Unit>>()

    fun subscribe(event: String, callback: (data: String) -> Unit) {
        subscribers.getOrPut(event) { mutableListOf() }.add(callback)
    }

    private fun shouldLog(tag: String?): Boolean =
        config.isLoggingEnabled && tag != null && config.logTagRegex.matcher(tag).matches()

    @JavascriptInterface
    @Keep
    fun log(tag: String?, message: String?) {
        if (shouldLog(tag)) {
            LOG.d("$tag: $message")
        }
    }

    @JavascriptInterface
    @Keep
    fun error(tag: String?, message: String?) {
        if (shouldLog(tag)) {
            LOG.e("$tag: $message")
        }
    }

    /**
     * Called off the main thread by the page; the subscribers run on the main thread.
     */
    @JavascriptInterface
    @Keep
    fun event(event: String, data: String) {
        ContextCompat.getMainExecutor(context).execute {
            subscribers[event]?.toList()?.forEach { it(data) }
        }
    }

    @JavascriptInterface
    @Keep
    fun initAmpBridge(ampBridgeData: String, body: String) {
        val listener = ampListener ?: return
        ContextCompat.getMainExecutor(context).execute {
            listener.initAmpBridge(ampBridgeData, body)
        }
    }

    companion object {
        private val LOG = Log.getLog(WebEventsInterface::class.java)
    }
}
