/*
 * Builds at most one "core.metrics.app.size" event from the first app size metric in the session,
 * carrying both the raw size and a bucketized range. Without such a metric, the ?. chain ends in
 * null and an empty list is returned. Later metrics of this type are ignored.
 */
package ru.pelraro.appmetricstracker.internal.sender.event.creators

import ru.pelraro.appmetricstracker.api.sender.DataBucketizer
import ru.pelraro.appmetricstracker.api.sender.Event
import ru.pelraro.appmetricstracker.internal.sender.bucketizers.AppSizeBucketizer
import ru.pelraro.appmetricstracker.internal.sender.event.MetricEventsCreator
import ru.pelraro.appmetricstracker.internal.sender.event.MetricParams
import ru.pelraro.appmetricstracker.internal.session.SessionInfo
import ru.pelraro.appmetricstracker.monitors.buildsize.AppSizeMetric

internal class AppSizeEventsCreator(
    private val appSizeBucketizer: DataBucketizer<Long> = AppSizeBucketizer,
    private val buildSizeMapper: (MutableMap<String, String>, AppSizeMetric) -> Unit = { _, _ -> }
) : MetricEventsCreator() {
    override fun createEvents(sessionInfo: SessionInfo): List<Event> {
        return sessionInfo.getMetrics()
            .filterIsInstance<AppSizeMetric>()
            .firstOrNull()
            ?.let { metric ->
                MetricParams(metric, mutableMapOf())
            }
            ?.also { params ->
                buildSizeMapper(params.params, params.metric)

                // The fixed keys are written after the mapper runs, so they replace any mapper
                // values stored under the same names.
                params.params["size_in_kb"] = params.metric.appSize.toString()
                // With the default AppSizeBucketizer, an appSize of 76546048 bytes (73 MiB) gives
                // "72_74".
                params.params["bucket_in_mb"] = appSizeBucketizer.bucketize(params.metric.appSize)
            }
            ?.let { params ->
                Event("core.metrics.app.size", params.params)
            }?.let(::listOf)
            ?: emptyList()
    }
}
