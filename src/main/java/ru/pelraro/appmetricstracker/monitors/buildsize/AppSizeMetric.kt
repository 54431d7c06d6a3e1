/*
 * Records the installed package size as a metric; its serializer writes and reads that value as a
 * single long under the key size_in_bytes, tagged with the metric type build_size.
 */
package ru.pelraro.appmetricstracker.monitors.buildsize

import ru.pelraro.appmetricstracker.api.AppMetric
import ru.pelraro.appmetricstracker.api.AppMetricSerializer
import ru.pelraro.appmetricstracker.internal.session.MetricBundle

internal data class AppSizeMetric(
    val appSize: Long,
) : AppMetric {

    object Serializer : AppMetricSerializer<AppSizeMetric>() {
        override val type: String = "build_size"
        override fun writeMetric(bundle: MetricBundle.Write, metric: AppSizeMetric) {
            bundle.putLong("size_in_bytes", metric.appSize)
        }

        override fun deserialize(bundle: MetricBundle): AppSizeMetric {
            return AppSizeMetric(bundle.getLong("size_in_bytes"))
        }
    }
}
