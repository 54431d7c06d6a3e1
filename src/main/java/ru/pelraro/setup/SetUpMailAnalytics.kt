package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.analytics.AnalyticTracker
import ru.pelraro.analytics.MailAnalyticInitializer
import ru.pelraro.analytics.MailAnalytics
import ru.pelraro.analytics.MailAnalyticsKt
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.analytics.MailAppAnalyticsImpl
import ru.pelraro.utils.Locator

/**
 * Registers the analytics front-ends. Both share one tracker, so the event logger that
 * [SetUpApplicationEventAnalytics] hands to the initializer later reaches every event.
 */
class SetUpMailAnalytics : SetUp {

    override fun setUp(app: MailApplication) {
        val tracker = AnalyticTracker()
        val initializer = MailAnalyticInitializer(MailAnalytics(tracker), MailAnalyticsKt(tracker))
        val locator = Locator.from(app)
        locator.register(MailAnalyticInitializer::class.java, initializer)
        locator.register(
            MailAppAnalytics::class.java,
            MailAppAnalyticsImpl(initializer.mailAnalyticKt, initializer.mailAnalytic)
        )
    }
}
