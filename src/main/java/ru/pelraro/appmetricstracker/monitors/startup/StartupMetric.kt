/*
 * Carries the app startup time and converts it to and from a metric bundle of type "app_startup",
 * storing the value under one long key.
 */
package ru.pelraro.appmetricstracker.monitors.startup

import ru.pelraro.appmetricstracker.api.AppMetric
import ru.pelraro.appmetricstracker.api.AppMetricSerializer
import ru.pelraro.appmetricstracker.internal.session.MetricBundle

data class StartupMetric(
    val startUpTime: Long
) : AppMetric {
    object Serializer : AppMetricSerializer<StartupMetric>() {
        override val type: String = "app_startup"

        override fun deserialize(bundle: MetricBundle): StartupMetric {
            // Reads the same time_in_millis key that writeMetric writes.
            val time = bundle.getLong("time_in_millis")
            return StartupMetric(time)
        }

        override fun writeMetric(bundle: MetricBundle.Write, metric: StartupMetric) {
            bundle.putLong("time_in_millis", metric.startUpTime)
        }
    }
}
