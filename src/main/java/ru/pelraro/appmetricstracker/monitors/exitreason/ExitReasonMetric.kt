/*
 * Wraps one ExitReason as a metric, with a serializer that stores the reason's platform int under
 * the key code and rebuilds the enum from it on read.
 */
package ru.pelraro.appmetricstracker.monitors.exitreason

import ru.pelraro.appmetricstracker.api.AppMetric
import ru.pelraro.appmetricstracker.api.AppMetricSerializer
import ru.pelraro.appmetricstracker.internal.session.MetricBundle

class ExitReasonMetric(
    val reason: ExitReason
) : AppMetric {
    object Serializer : AppMetricSerializer<ExitReasonMetric>() {
        private const val NAME = "exit_reason"

        override val type: String
            get() = NAME

        override fun deserialize(bundle: MetricBundle): ExitReasonMetric {
            // Must use the same key as writeMetric; a stored code with no ExitReason entry makes
            // fromCode throw here.
            val code = bundle.getInt("code")
            return ExitReasonMetric(ExitReason.fromCode(code))
        }

        override fun writeMetric(bundle: MetricBundle.Write, metric: ExitReasonMetric) {
            bundle.putInt("code", metric.reason.code)
        }
    }

    /**
     * Equality and hashCode both rest on reason alone.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ExitReasonMetric) return false

        return reason == other.reason
    }

    override fun hashCode(): Int {
        return reason.hashCode()
    }

    override fun toString(): String {
        return "ExitReasonMetric(reason=$reason)"
    }

}
