/*
 * Turns the session's first exit-reason metric into a single terminate event, or into no event
 * when the session holds none. The caller's mapper fills the parameter map first, and the reason
 * is written after it, so the reason key always wins over any value the mapper set under that
 * name.
 */
package ru.pelraro.appmetricstracker.internal.sender.event.creators

import ru.pelraro.appmetricstracker.api.sender.Event
import ru.pelraro.appmetricstracker.internal.sender.event.MetricEventsCreator
import ru.pelraro.appmetricstracker.internal.sender.event.MetricParams
import ru.pelraro.appmetricstracker.internal.session.SessionInfo
import ru.pelraro.appmetricstracker.monitors.exitreason.ExitReasonMetric

internal class ExitReasonEventsCreator(
    private val exitReasonMapper: (MutableMap<String, String>, ExitReasonMetric) -> Unit = { _, _ -> }
) : MetricEventsCreator() {

    override fun createEvents(sessionInfo: SessionInfo): List<Event> = sessionInfo
        .getMetrics()
        .filterIsInstance<ExitReasonMetric>()
        .firstOrNull()
        ?.let { metric ->
            MetricParams(metric, mutableMapOf<String, String>().apply {
                exitReasonMapper(this, metric)
                put("reason", metric.reason.name)
            })
        }
        ?.params
        ?.let { params -> listOf(Event("core.metrics.terminate", params)) }
        .orEmpty()

}
