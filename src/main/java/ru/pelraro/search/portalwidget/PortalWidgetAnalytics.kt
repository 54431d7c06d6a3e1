package ru.pelraro.search.portalwidget

/**
 * Events of the home-screen widget, reported to the host app's analytics.
 */
interface PortalWidgetAnalytics {

    /** A widget link could not be made into a pending intent; [target] names the link kind. */
    fun onCreatePendingIntentSecurityException(target: String)

    fun onOpenWeather()

    fun onOpenCurrencies()

    fun onOpenSearch()
}
