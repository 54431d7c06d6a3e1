/*
 * Builds one "core.metrics.main.thread.hang" event for each ANR metric recorded in the session.
 * Each event's parameters come from an optional mapper plus the bucketized ANR duration. A session
 * without ANR metrics yields an empty list.
 */
package ru.pelraro.appmetricstracker.internal.sender.event.creators

import ru.pelraro.appmetricstracker.api.sender.DataBucketizer
import ru.pelraro.appmetricstracker.api.sender.Event
import ru.pelraro.appmetricstracker.internal.sender.bucketizers.AnrDurationBucketizer
import ru.pelraro.appmetricstracker.internal.sender.event.MetricEventsCreator
import ru.pelraro.appmetricstracker.internal.sender.event.MetricParams
import ru.pelraro.appmetricstracker.internal.session.SessionInfo
import ru.pelraro.appmetricstracker.monitors.anrmonitor.AnrMetric

internal class AnrEventsCreator(
    private val bucketizer: DataBucketizer<Long> = AnrDurationBucketizer,
    private val anrMapper: (MutableMap<String, String>, AnrMetric) -> Unit = { _, _ -> }
) : MetricEventsCreator() {
    override fun createEvents(sessionInfo: SessionInfo): List<Event> {
        return sessionInfo.getMetrics()
            .filterIsInstance<AnrMetric>()
            .map { metric ->
                MetricParams(metric, mutableMapOf())
            }.onEach { params ->
                anrMapper(params.params, params.metric)

                // This is set after the mapper runs, so "time_in_ms" always holds the bucketized
                // duration even if the mapper wrote that key.
                params.params["time_in_ms"] = bucketizer.bucketize(params.metric.anrDuration)
            }
            .map { params ->
                Event("core.metrics.main.thread.hang", params.params)
            }
    }
}
