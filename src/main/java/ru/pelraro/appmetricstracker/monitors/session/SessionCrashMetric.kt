/*
 * Carries whether a session ended in a crash, serialized under the type session_crash as one
 * boolean keyed is_crashed.
 */
package ru.pelraro.appmetricstracker.monitors.session

import ru.pelraro.appmetricstracker.api.AppMetric
import ru.pelraro.appmetricstracker.api.AppMetricSerializer
import ru.pelraro.appmetricstracker.internal.session.MetricBundle

data class SessionCrashMetric(
    val isCrashed: Boolean
) : AppMetric {
    object Serializer : AppMetricSerializer<SessionCrashMetric>() {
        private const val NAME = "session_crash"

        override val type: String
            get() = NAME

        override fun deserialize(bundle: MetricBundle): SessionCrashMetric {
            // Reads the same is_crashed key that writeMetric writes, so both must change together.
            return SessionCrashMetric(bundle.getBoolean("is_crashed"))
        }

        override fun writeMetric(bundle: MetricBundle.Write, metric: SessionCrashMetric) {
            bundle.putBoolean("is_crashed", metric.isCrashed)
        }
    }
}
