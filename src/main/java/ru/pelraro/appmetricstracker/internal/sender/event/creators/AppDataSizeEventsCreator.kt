/*
 * Turns the session's first app data size metric into a single "core.metrics.app.data.size" event.
 * Its "size_in_kb" parameter lists every measured entry together with its storage bucket.
 */
package ru.pelraro.appmetricstracker.internal.sender.event.creators

import ru.pelraro.appmetricstracker.api.sender.DataBucketizer
import ru.pelraro.appmetricstracker.api.sender.Event
import ru.pelraro.appmetricstracker.internal.sender.bucketizers.StorageBucketizer
import ru.pelraro.appmetricstracker.internal.sender.event.MetricEventsCreator
import ru.pelraro.appmetricstracker.internal.sender.event.MetricParams
import ru.pelraro.appmetricstracker.internal.session.SessionInfo
import ru.pelraro.appmetricstracker.monitors.datasize.AppDataSizeMetric

internal class AppDataSizeEventsCreator(
    private val appDataSizeBucketizer: DataBucketizer<Long?> = StorageBucketizer,
    private val appDataSizeMapper: (MutableMap<String, String>, AppDataSizeMetric) -> Unit = { _, _ -> }
) : MetricEventsCreator() {
    override fun createEvents(sessionInfo: SessionInfo): List<Event> {
        return sessionInfo.getMetrics()
            .filterIsInstance<AppDataSizeMetric>()
            .firstOrNull()!!
            .let { metric ->
                MetricParams(metric, mutableMapOf())
            }
            .also { params ->
                appDataSizeMapper(params.params, params.metric)

                // Each entry becomes "key > bucket", and entries are joined with ", ". With the
                // default StorageBucketizer, a "cache" entry of 5242880 bytes gives "cache > 5_6".
                // This replaces any "size_in_kb" the mapper set.
                params.params["size_in_kb"] = params.metric.appDataSizes
                    .map { (key, value) ->
                        "$key > ${appDataSizeBucketizer.bucketize(value)}"
                    }
                    .joinToString()
            }
            .let { params ->
                Event("core.metrics.app.data.size", params.params)
            }.let(::listOf)
    }
}
