/*
 * Turns the session's first summary traffic metric into one total-traffic event, or an empty list
 * when there is none. The received and sent counts are each stored raw and as a bucket label from
 * one shared bucketizer, after the mapper has filled the map.
 */
package ru.pelraro.appmetricstracker.internal.sender.event.creators

import ru.pelraro.appmetricstracker.api.sender.DataBucketizer
import ru.pelraro.appmetricstracker.api.sender.Event
import ru.pelraro.appmetricstracker.internal.sender.bucketizers.SummaryTrafficBucketizer
import ru.pelraro.appmetricstracker.internal.sender.event.MetricEventsCreator
import ru.pelraro.appmetricstracker.internal.sender.event.MetricParams
import ru.pelraro.appmetricstracker.internal.session.SessionInfo
import ru.pelraro.appmetricstracker.monitors.traffic.summary.SummaryTrafficMetric

internal class SummaryTrafficEventsCreator(
    private val networkTrafficBucketizer: DataBucketizer<Long?> = SummaryTrafficBucketizer,
    private val networkTrafficMapper: (MutableMap<String, String>, SummaryTrafficMetric) -> Unit = { _, _ -> }
) : MetricEventsCreator() {

    override fun createEvents(sessionInfo: SessionInfo): List<Event> = sessionInfo
        .getMetrics()
        .filterIsInstance<SummaryTrafficMetric>()
        .firstOrNull()
        ?.let { metric ->
            MetricParams(metric, mutableMapOf<String, String>().apply {
                // Running the mapper first means its entries cannot override the four traffic keys
                // written after it.
                networkTrafficMapper(this, metric)
                put("rx_in_kb", metric.rxBytes.toString())
                put("tx_in_kb", metric.txBytes.toString())
                // Both directions share one bucketizer, so received and sent counts are labelled
                // on the same bucket scale.
                put("rx_bucket", networkTrafficBucketizer.bucketize(metric.rxBytes))
                put("tx_bucket", networkTrafficBucketizer.bucketize(metric.txBytes))
            })
        }
        ?.params
        ?.let { params ->
            listOf(Event("core.metrics.traffic.total.system", params))
        }
        .orEmpty()

}
