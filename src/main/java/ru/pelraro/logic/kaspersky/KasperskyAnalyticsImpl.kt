package ru.pelraro.logic.kaspersky

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.kaspersky.KasperskyAnalytics

/**
 * Sends the antivirus promo's events through the app's analytics; the screen name goes as the
 * promo type.
 */
class KasperskyAnalyticsImpl(private val analytics: MailAppAnalytics) : KasperskyAnalytics {

    override fun onKasperskyPromoShown(screenName: String) {
        analytics.onKasperskyPromoShown(screenName)
    }

    override fun onKasperskyPromoEnabledClicked(screenName: String) {
        analytics.onKasperskyPromoEnabledClicked(screenName)
    }

    override fun onKasperskyPromoDismissed(screenName: String) {
        analytics.onKasperskyPromoDismissed(screenName)
    }

    override fun onPopupFeatureIsComingShown() {
        analytics.onPopupFeatureIsComingShown()
    }

    override fun onPopupFeatureIsComingDismissed() {
        analytics.onPopupFeatureIsComingDismissed()
    }
}
