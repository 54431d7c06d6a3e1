/*
 * Wraps a SessionType as a metric of type session, serialized as its string code under the key
 * code.
 */
package ru.pelraro.appmetricstracker.monitors.session

import ru.pelraro.appmetricstracker.api.AppMetric
import ru.pelraro.appmetricstracker.api.AppMetricSerializer
import ru.pelraro.appmetricstracker.internal.session.MetricBundle

data class SessionTypeMetric(
    val sessionType: SessionType
) : AppMetric {
    object Serializer : AppMetricSerializer<SessionTypeMetric>() {
        private const val NAME = "session"

        override val type: String
            get() = NAME

        override fun deserialize(bundle: MetricBundle): SessionTypeMetric {
            // Read back through SessionType.fromCode, so a stored string other than cold or hot
            // throws NoSuchElementException.
            val code = bundle.getString("code")
            return SessionTypeMetric(SessionType.fromCode(code))
        }

        override fun writeMetric(bundle: MetricBundle.Write, metric: SessionTypeMetric) {
            bundle.putString("code", metric.sessionType.code)
        }
    }

    companion object
}
