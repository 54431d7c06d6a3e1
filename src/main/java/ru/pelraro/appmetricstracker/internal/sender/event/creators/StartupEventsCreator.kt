/*
 * Builds one startup-time event from the session's first startup metric, adding its raw time, a
 * bucket label and the session type code. With no startup metric the result is empty, and the
 * session type is never looked up because the safe call skips the plus argument. When a startup
 * metric exists, a session type metric must exist too, or the non-null assertion throws.
 */
package ru.pelraro.appmetricstracker.internal.sender.event.creators

import ru.pelraro.appmetricstracker.api.sender.DataBucketizer
import ru.pelraro.appmetricstracker.api.sender.Event
import ru.pelraro.appmetricstracker.internal.sender.bucketizers.StartupBucketizer
import ru.pelraro.appmetricstracker.internal.sender.event.MetricEventsCreator
import ru.pelraro.appmetricstracker.internal.sender.event.MetricParams
import ru.pelraro.appmetricstracker.internal.session.SessionInfo
import ru.pelraro.appmetricstracker.monitors.session.SessionTypeMetric
import ru.pelraro.appmetricstracker.monitors.startup.StartupMetric

internal class StartupEventsCreator(
    private val startupBucketizer: DataBucketizer<Long> = StartupBucketizer,
    private val startupTimeMapper: (MutableMap<String, String>, StartupMetric) -> Unit = { _, _ -> }
) : MetricEventsCreator() {

    override fun createEvents(sessionInfo: SessionInfo): List<Event> = sessionInfo
        .getMetrics()
        .filterIsInstance<StartupMetric>()
        .firstOrNull()
        ?.let { metric ->
            mutableMapOf<String, String>().apply {
                // Mapper entries are written first, so the time and bucket keys override any
                // same-named entries it adds.
                startupTimeMapper(this, metric)
                put("time_in_ms", metric.startUpTime.toString())
                put("bucket_in_ms", startupBucketizer.bucketize(metric.startUpTime))
            }.let { MetricParams(metric, it) }
        }
        ?.params
        ?.plus(
            sessionInfo
                .getMetrics()
                .filterIsInstance<SessionTypeMetric>()
                .firstOrNull()!!
                .let { metric ->
                    MetricParams(metric, mutableMapOf<String, String>().apply {
                        // Map plus keeps the right-hand value on a key clash, so this type entry
                        // replaces any type the mapper set.
                        put("type", metric.sessionType.code)
                    })
                }
                .params
        )
        ?.let { params -> listOf(Event("core.metrics.startup.time", params)) }
        .orEmpty()

}
