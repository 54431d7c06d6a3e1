package ru.pelraro.ui.fragments.mailbox

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import androidx.annotation.Keep
import org.json.JSONObject
import ru.pelraro.config.Configuration
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * The bridge an AMP letter's viewer reaches as "AmpBridge": it hands the viewer the AMP settings
 * with the letter's bridge data and addresses, takes its log lines and its outcome, and tells the
 * listener when the AMP version failed or did not finish loading within the configured timeout,
 * so the letter falls back to its plain HTML.
 */
@LogConfig(logLevel = Level.D, logTag = "AmpBridge")
class AmpBridge(
    private val config: Configuration.AmpConfig,
    private val bridgeData: String,
    private val from: String,
    private val to: String,
    private val listener: AmpLoadingListener
) {

    interface AmpLoadingListener {
        /**
         * The AMP version could not be shown; the host switches the letter to its plain version.
         */
        fun scheduleLayoutRefresh()
    }

    private val handler = Handler(Looper.getMainLooper())

    /**
     * Set once the viewer reports loaded or failed; later reports and the timeout are ignored.
     */
    @Volatile
    private var finished = false

    private val timeoutRunnable = Runnable {
        LOG.w("AMP viewer did not load within ${config.timeout} ms")
        fail()
    }

    init {
        if (config.timeout > 0) {
            handler.postDelayed(timeoutRunnable, config.timeout)
        }
    }

    private fun fail() {
        if (!finished) {
            finished = true
            handler.removeCallbacks(timeoutRunnable)
            listener.scheduleLayoutRefresh()
        }
    }

    @JavascriptInterface
    @Keep
    fun getConfig(): String {
        return JSONObject()
            .put("proxyHost", config.proxyHost)
            .put("cdnHost", config.cdnHost)
            .put("iframeSrc", config.iframeSrc)
            .put("debug", config.isDebug)
            .put("data", bridgeData)
            .put("from", from)
            .put("to", to)
            .toString()
    }

    @JavascriptInterface
    @Keep
    fun onLoaded() {
        finished = true
        handler.removeCallbacks(timeoutRunnable)
    }

    @JavascriptInterface
    @Keep
    fun onError(message: String?) {
        LOG.e("AMP viewer error: $message")
        fail()
    }

    /**
     * The viewer's own log lines are written only in debug mode, under the configured tag.
     */
    @JavascriptInterface
    @Keep
    fun log(message: String?) {
        if (config.isDebug) {
            LOG.d("${config.viewerLogTag}: $message")
        }
    }

    companion object {
        private val LOG = Log.getLog(AmpBridge::class.java)
    }
}
