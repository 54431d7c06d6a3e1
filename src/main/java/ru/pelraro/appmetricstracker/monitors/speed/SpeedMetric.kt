/*
 * Holds how long a tagged operation took and converts it to and from a metric bundle of type
 * "speed", using one string key and one long key.
 */
package ru.pelraro.appmetricstracker.monitors.speed

import ru.pelraro.appmetricstracker.api.AppMetric
import ru.pelraro.appmetricstracker.api.AppMetricSerializer
import ru.pelraro.appmetricstracker.internal.session.MetricBundle

data class SpeedMetric(
    val tag: String,
    val duration: Long
) : AppMetric {
    object Serializer : AppMetricSerializer<SpeedMetric>() {
        override val type: String = "speed"

        override fun deserialize(bundle: MetricBundle): SpeedMetric {
            val tag = bundle.getString("tag")
            val time = bundle.getLong("time_in_ms")
            return SpeedMetric(tag, time)
        }

        override fun writeMetric(bundle: MetricBundle.Write, metric: SpeedMetric) {
            bundle.putString("tag", metric.tag)
            // The duration property is stored under time_in_ms, the key deserialize reads.
            bundle.putLong("time_in_ms", metric.duration)
        }
    }
}
