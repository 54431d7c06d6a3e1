/*
 * Turns a session into analytics events by running each events creator in list order. Each
 * resulting event is then tracked, or only logged when in debug mode.
 */
package ru.pelraro.appmetricstracker.api.sender

import android.util.Log
import ru.pelraro.appmetricstracker.api.SessionMetricsSender
import ru.pelraro.appmetricstracker.internal.session.SessionInfo

internal class DefaultSessionMetricsSender(
    private val eventsCreators: List<EventsCreator>,
    private val eventTracker: EventTracker,
    private val debugMode: Boolean,
    private val metricsLogger: MetricsSenderLogger
) : SessionMetricsSender {

    override fun sendSessionMetrics(session: SessionInfo) {
        // The warning is logged once per sendSessionMetrics call, before any event is produced.
        if (debugMode) {
            Log.w(
                "AppMetricsTracker",
                "AppMetricsTracker работает в debug режиме, события логируются без отправки в аналитику."
            )
        }
        for (eventsCreator in eventsCreators) {
            val events = eventsCreator.createEvents(session)
                for (event in events) {
                    dispatchEvent(event.name, event.params)
                }
        }
    }

    private fun dispatchEvent(eventName: String, eventParams: Map<String, String>?) {
        if (!debugMode) {
            eventTracker.trackEvent(eventName, eventParams)
        } else {
            // Null params are replaced with an empty map before logging, whereas the tracker path
            // passes them through unchanged.
            metricsLogger.log(eventName, eventParams ?: emptyMap())
        }
    }
}
