/*
 * Builds the events sent for a session's tagged traffic. Each metric's params come from the
 * injected mapper, which is TaggedTrafficMapper by default. Its event name is picked by the kind
 * of request error, and a metric with no error gets the plain response name. One bare request
 * event goes ahead of all these events, and nothing is returned when the session has no tagged
 * traffic metrics.
 */
package ru.pelraro.appmetricstracker.internal.sender.event.creators

import ru.pelraro.appmetricstracker.api.sender.Event
import ru.pelraro.appmetricstracker.api.sender.MetricsDataMapper
import ru.pelraro.appmetricstracker.internal.sender.event.MetricEventsCreator
import ru.pelraro.appmetricstracker.internal.sender.event.MetricParams
import ru.pelraro.appmetricstracker.internal.sender.mappers.TaggedTrafficMapper
import ru.pelraro.appmetricstracker.internal.session.SessionInfo
import ru.pelraro.appmetricstracker.monitors.traffic.tagged.RequestError
import ru.pelraro.appmetricstracker.monitors.traffic.tagged.TaggedTrafficMetric

class TaggedTrafficEventsCreator(
    private val trafficDataMapper: MetricsDataMapper<TaggedTrafficMetric> = TaggedTrafficMapper
) : MetricEventsCreator() {

    /**
     * Emits one event per tagged traffic metric in the session, in the order getMetrics returns
     * them.
     */
    override fun createEvents(sessionInfo: SessionInfo): List<Event> {
        val requestsEvents = sessionInfo.getMetrics()
            .filterIsInstance<TaggedTrafficMetric>()
            .map { MetricParams(it, mutableMapOf<String, String>().apply {
                putAll(trafficDataMapper.mapMetric(it))
            }) }
            .map {
                // The cast cannot fail, because only TaggedTrafficMetric values get past
                // filterIsInstance. The when has no else branch, so a new RequestError subtype
                // stops it compiling until that subtype is given a name.
                Event(
                    name = when ((it.metric as TaggedTrafficMetric).error) {
                        is RequestError.Timeout -> METRIC_NETWORK_REQUEST_ERROR_TIMEOUT
                        is RequestError.Network -> METRIC_NETWORK_REQUEST_ERROR_NETWORK
                        is RequestError.Parsing -> METRIC_NETWORK_RESPONSE_ERROR_PARSE
                        is RequestError.App -> METRIC_NETWORK_RESPONSE_ERROR_APP
                        null -> METRIC_NETWORK_RESPONSE
                    },
                    params = it.params
                )
            }
        // A leading request event is sent only when there is at least one traffic event
        return if (requestsEvents.isNotEmpty()) {
            // For example, one metric with a Timeout error and one with no error give request,
            // error.timeout and response, in that order.
            listOf(Event(METRIC_NETWORK_REQUEST)) + requestsEvents
        } else {
            emptyList()
        }
    }

    private companion object {
        const val METRIC_NETWORK_REQUEST = "core.metrics.network.request"
        const val METRIC_NETWORK_REQUEST_ERROR_TIMEOUT = "core.metrics.network.request.error.timeout"
        const val METRIC_NETWORK_REQUEST_ERROR_NETWORK = "core.metrics.network.request.error.network"
        const val METRIC_NETWORK_RESPONSE_ERROR_PARSE = "core.metrics.network.response.error.parse"
        const val METRIC_NETWORK_RESPONSE_ERROR_APP = "core.metrics.network.response.error.app-level"
        const val METRIC_NETWORK_RESPONSE = "core.metrics.network.response"
    }
}
