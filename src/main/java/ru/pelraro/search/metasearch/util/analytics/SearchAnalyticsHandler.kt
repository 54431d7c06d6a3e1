package ru.pelraro.search.metasearch.util.analytics

import ru.pelraro.search.common.analytics.AnalyticsCallback
import ru.pelraro.search.common.analytics.AnalyticsHandler

/**
 * Reports the search requests' network events to the analytics callbacks, when the network
 * requests analytics is switched on; a request without an event name is not reported.
 */
internal class SearchAnalyticsHandler(
    analyticsCallbacks: List<AnalyticsCallback>,
    private val isNetworkRequestsAnalyticsEnabled: Boolean
) : AnalyticsHandler(analyticsCallbacks) {

    override val eventPrefix: String = "metasearch_"

    fun logNetworkEvent(eventName: AnalyticsNetworkEventName?, event: AnalyticsNetworkEvent) {
        if (!isNetworkRequestsAnalyticsEnabled || eventName == null) {
            return
        }
        if (event is AnalyticsNetworkEvent.Error) {
            dispatchEvent(eventName.fullEventName, "status" to event.status, "error_type" to event.errorType)
        } else {
            dispatchEvent(eventName.fullEventName, "status" to event.status)
        }
    }
}
