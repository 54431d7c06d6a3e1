/*
 * Builds exactly one session-duration event from the session's first duration metric, carrying the
 * raw milliseconds and a bucket label from the bucketizer. Unlike the other creators it expects
 * the metric to be present: with none, the non-null assertion throws instead of yielding an empty
 * list.
 */
package ru.pelraro.appmetricstracker.internal.sender.event.creators

import ru.pelraro.appmetricstracker.api.sender.DataBucketizer
import ru.pelraro.appmetricstracker.api.sender.Event
import ru.pelraro.appmetricstracker.internal.sender.bucketizers.SessionDurationBucketizer
import ru.pelraro.appmetricstracker.internal.sender.event.MetricEventsCreator
import ru.pelraro.appmetricstracker.internal.sender.event.MetricParams
import ru.pelraro.appmetricstracker.internal.session.SessionInfo
import ru.pelraro.appmetricstracker.monitors.sessionduration.SessionDurationMetric

internal class SessionDurationEventsCreator(
    private val bucketizer: DataBucketizer<Long?> = SessionDurationBucketizer
) : MetricEventsCreator() {

    override fun createEvents(sessionInfo: SessionInfo): List<Event> = sessionInfo.getMetrics()
        .filterIsInstance<SessionDurationMetric>()
        .firstOrNull()!!
        .let { metric ->
            MetricParams(metric, mutableMapOf<String, String>().apply {
                // There is no mapper hook here, so these two keys make up the whole parameter map.
                put("time_in_ms", metric.durationMs.toString())
                put("time_in_bucket", bucketizer.bucketize(metric.durationMs))
            })
        }
        .let { params -> listOf(Event("core.metrics.session.duration", params.params)) }

}
