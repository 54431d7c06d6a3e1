/*
 * Holds the bytes the app sent and received as a metric, and its Serializer converts it to and
 * from a MetricBundle under the type summary_traffic.
 */
package ru.pelraro.appmetricstracker.monitors.traffic.summary

import ru.pelraro.appmetricstracker.api.AppMetric
import ru.pelraro.appmetricstracker.api.AppMetricSerializer
import ru.pelraro.appmetricstracker.internal.session.MetricBundle

data class SummaryTrafficMetric(
    val txBytes: Long,
    val rxBytes: Long
) : AppMetric {

    object Serializer : AppMetricSerializer<SummaryTrafficMetric>() {

        private val NAME = "summary_traffic"

        override val type: String
            get() = NAME

        /**
         * The key names here must match the ones writeMetric uses, or the read values will not
         * match the written ones.
         */
        override fun deserialize(bundle: MetricBundle): SummaryTrafficMetric {
            return SummaryTrafficMetric(
                txBytes = bundle.getLong("session_tx_value"),
                rxBytes = bundle.getLong("session_rx_value")
            )
        }

        override fun writeMetric(bundle: MetricBundle.Write, metric: SummaryTrafficMetric) {
            bundle.putLong("session_tx_value", metric.txBytes)
            bundle.putLong("session_rx_value", metric.rxBytes)
        }

    }

}
