package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.analytics.MailAnalyticInitializer
import ru.pelraro.analytics.MailAnalytics
import ru.pelraro.serverapi.Analytics
import ru.pelraro.utils.Locator

/**
 * The server API's events (a request refused for a bad session), sent as the app's analytics
 * events through the analytics that [SetUpMailAnalytics] registers.
 */
class SetUpServerApiAnalytics : SetUpService<Analytics?>(Analytics::class.java) {
    override fun createService(application: MailApplication): Analytics {
        return ServerApiAnalytics(Locator.from(application).locate(MailAnalyticInitializer::class.java).mailAnalytic)
    }

    private class ServerApiAnalytics(private val analytics: MailAnalytics) : Analytics {
        override fun badSession(type: String, password: String?, sessionId: String?) {
            analytics.badSession(type, password, sessionId)
        }
    }
}
