package ru.pelraro.util.push

import android.app.Activity
import android.content.Intent
import ru.pelraro.util.PushAnalyticUrlData
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.util.push.ack.AckPushHandler

/**
 * Acknowledges, for a screen, the push that opened it: the push's "open" analytics URL that the
 * notification put in the intent is called once, and taken out of the intent so that a new intent
 * or a recreated screen does not call it again.
 */
@LogConfig(logTag = "AckPushProxyHandler")
class AckPushProxyHandler(private val activity: Activity) : AckPushHandler {

    override fun handleAckPushIntent(intent: Intent?) {
        val url = intent?.getStringExtra(EXTRA_OPEN_URL) ?: return
        intent.removeExtra(EXTRA_OPEN_URL)
        if (PushAnalyticUrlData.parseUrl(url) == null) {
            LOG.w("Not an open event url, push is not acknowledged")
            return
        }
        AnalyticUrlRequest.execute(activity.applicationContext, url)
    }

    companion object {
        private const val EXTRA_OPEN_URL = "EXTRA_PUSH_ANALYTIC_OPEN_URL"
        private val LOG = Log.getLog(AckPushProxyHandler::class.java)
    }
}
