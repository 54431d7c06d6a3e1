/*
 * Maps every speed metric in the session to its own speed-measure event, keeping the order the
 * session returns them in, so a session with no speed metrics yields an empty list. Each metric's
 * tag picks a bucketizer from the per-tag map, falling back to the default one, and debug builds
 * log a warning whenever that fallback happens.
 */
package ru.pelraro.appmetricstracker.internal.sender.event.creators

import android.util.Log
import ru.pelraro.appmetricstracker.BuildConfig
import ru.pelraro.appmetricstracker.api.sender.DataBucketizer
import ru.pelraro.appmetricstracker.api.sender.Event
import ru.pelraro.appmetricstracker.internal.sender.event.MetricEventsCreator
import ru.pelraro.appmetricstracker.internal.sender.event.MetricParams
import ru.pelraro.appmetricstracker.internal.session.SessionInfo
import ru.pelraro.appmetricstracker.monitors.speed.SpeedMetric

internal class SpeedEventsCreator(
    private val bucketizer: DataBucketizer<Long>,
    private val bucketizers: Map<String, DataBucketizer<Long>> = emptyMap(),
    private val speedMapper: (MutableMap<String, String>, SpeedMetric) -> Unit = { _, _ -> }
) : MetricEventsCreator() {

    override fun createEvents(sessionInfo: SessionInfo): List<Event> = sessionInfo.getMetrics()
        .filterIsInstance<SpeedMetric>()
        .map { metric ->
            val attrs = mutableMapOf<String, String>().apply {
                // The mapper goes first, so the tag, time and bucket keys overwrite any entries of
                // the same names it sets.
                speedMapper(this, metric)
                val bucketInMs = bucketizers[metric.tag] ?: bucketizer
                put("tag", metric.tag)
                put("time_in_ms", metric.duration.toString())
                put("time_bucket_in_ms", bucketInMs.bucketize(metric.duration))

                // Release builds skip this check, but the fallback itself applies in both build
                // types.
                if (BuildConfig.DEBUG && !bucketizers.contains(metric.tag)) {
                    Log.w(TAG, "Bucketizer for ${metric.tag} not found, using default bucketizer")
                }
            }

            MetricParams(metric, attrs)
        }
        .map { params -> Event("core.metrics.speed.measure", params.params) }

    private companion object {
        const val TAG = "SpeedEventsCreator"
    }
}
