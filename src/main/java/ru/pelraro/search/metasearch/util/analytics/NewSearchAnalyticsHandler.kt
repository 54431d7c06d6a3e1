package ru.pelraro.search.metasearch.util.analytics

import ru.pelraro.search.common.analytics.AnalyticsCallback
import ru.pelraro.search.common.analytics.AnalyticsHandler

/**
 * Reports the search screen's user actions to the analytics callbacks, each event prefixed with
 * "search_".
 */
internal class NewSearchAnalyticsHandler(
    analyticsCallbacks: List<AnalyticsCallback>
) : AnalyticsHandler(analyticsCallbacks) {

    override val eventPrefix: String = "search_"

    fun logEvent(eventName: String, vararg params: Pair<String, String>) {
        dispatchEvent(eventName, *params)
    }
}
