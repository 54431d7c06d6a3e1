package ru.pelraro.search.common.analytics

/**
 * Receives each search analytics event, its full name and its parameters.
 */
interface AnalyticsCallback {

    fun onAnalyticsEvent(analyticsEvent: String, params: Map<String, String>)
}
