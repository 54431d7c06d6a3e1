/*
 * Fires the PendingIntent that the push intent carries under its extra key, and logs it first.
 */
package ru.pelraro.util.push.router.redirect

import android.app.PendingIntent
import android.content.Intent
import ru.pelraro.util.push.router.RedirectLogger

class PendingIntentRedirect(private val logger: RedirectLogger) : RedirectStrategy() {

    override fun extraKey() = "extra_pending_intent"

    override fun redirect(intent: Intent) {
        val pendingIntent: PendingIntent? = intent.getParcelableExtra(
            "extra_pending_intent"
        )
        logger.log("PendingIntent: $pendingIntent")
        // With no PendingIntent, the log shows null and nothing is sent.
        pendingIntent?.send()
    }
}
