/*
 * Forwards an integer flag, reported as a pending-intent crash, to the analytics service found
 * through the application's locator.
 */
package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.utils.Locator

internal class PendingIntentCrashListener(private val app: MailApplication) : (Int) -> Unit {
    override fun invoke(flag: Int) {
        Locator.from(app).locate(MailAppAnalytics::class.java).onPendingIntentCrash(flag)
    }
}
