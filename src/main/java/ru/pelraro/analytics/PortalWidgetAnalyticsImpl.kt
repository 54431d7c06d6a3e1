/*
 * Passes each portal widget event to the one matching call on the app's analytics, leaving all
 * event naming and sending to MailAppAnalytics.
 */
package ru.pelraro.analytics

import ru.pelraro.search.portalwidget.PortalWidgetAnalytics

/**
 * The portal widget's events in the app's analytics.
 */
class PortalWidgetAnalyticsImpl(private val analytics: MailAppAnalytics) : PortalWidgetAnalytics {

    /**
     * The target string goes to the analytics call unchanged.
     */
    override fun onCreatePendingIntentSecurityException(target: String) {
        analytics.onWidgetCreatePendingIntentSecurityException(target)
    }

    override fun onOpenWeather() {
        analytics.portalWidgetOpenWeather()
    }

    override fun onOpenCurrencies() {
        analytics.portalWidgetOpenCurrencies()
    }

    override fun onOpenSearch() {
        analytics.portalWidgetOpenSearch()
    }
}
