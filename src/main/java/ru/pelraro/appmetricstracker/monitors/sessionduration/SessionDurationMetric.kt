/*
 * Holds a session length in milliseconds and converts it to and from a metric bundle of type
 * "session_duration", stored under one long key.
 */
package ru.pelraro.appmetricstracker.monitors.sessionduration

import ru.pelraro.appmetricstracker.api.AppMetric
import ru.pelraro.appmetricstracker.api.AppMetricSerializer
import ru.pelraro.appmetricstracker.internal.session.MetricBundle

data class SessionDurationMetric(
    val durationMs: Long
) : AppMetric {
    object Serializer : AppMetricSerializer<SessionDurationMetric>() {
        override val type: String = "session_duration"

        override fun deserialize(bundle: MetricBundle): SessionDurationMetric {
            // This must use the same key that writeMetric writes, or the value is not read back.
            val time = bundle.getLong("duration_ms")
            return SessionDurationMetric(time)
        }

        override fun writeMetric(bundle: MetricBundle.Write, metric: SessionDurationMetric) {
            bundle.putLong("duration_ms", metric.durationMs)
        }
    }
}
