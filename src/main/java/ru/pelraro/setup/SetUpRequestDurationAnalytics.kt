/*
 * Registers RequestDurationAnalyticsImpl, built from the application, as the locator's
 * RequestDurationAnalytics service.
 */
package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.network.RequestDurationAnalytics
import ru.pelraro.util.analytics.RequestDurationAnalyticsImpl
import ru.pelraro.utils.Locator

class SetUpRequestDurationAnalytics : SetUp {
    override fun setUp(app: MailApplication) {
        Locator.from(app).register(
            RequestDurationAnalytics::class.java,
            RequestDurationAnalyticsImpl(app)
        )
    }
}
