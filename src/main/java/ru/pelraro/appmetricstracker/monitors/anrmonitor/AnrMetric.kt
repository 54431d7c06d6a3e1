/*
 * Wraps one ANR's duration as a tracker metric. Its Serializer is registered under type "anr" and
 * writes the duration as a long under the bundle key "anr_count".
 */
package ru.pelraro.appmetricstracker.monitors.anrmonitor

import ru.pelraro.appmetricstracker.api.AppMetric
import ru.pelraro.appmetricstracker.api.AppMetricSerializer
import ru.pelraro.appmetricstracker.internal.session.MetricBundle

data class AnrMetric(
    val anrDuration: Long,
) : AppMetric {
    object Serializer : AppMetricSerializer<AnrMetric>() {
        override val type: String = "anr"

        /**
         * This reads the same key that writeMetric writes, so a metric survives a round trip
         * through MetricBundle only while both keys stay equal.
         */
        override fun deserialize(bundle: MetricBundle): ru.pelraro.appmetricstracker.monitors.anrmonitor.AnrMetric {
            return AnrMetric(bundle.getLong("anr_count"))
        }

        override fun writeMetric(bundle: MetricBundle.Write, metric: ru.pelraro.appmetricstracker.monitors.anrmonitor.AnrMetric) {
            bundle.putLong("anr_count", metric.anrDuration)
        }
    }
}
