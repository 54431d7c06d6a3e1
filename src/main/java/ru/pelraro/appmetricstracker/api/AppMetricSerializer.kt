package ru.pelraro.appmetricstracker.api

import ru.pelraro.appmetricstracker.internal.session.MetricBundle

/**
 * Serializer of a metric to/from Bundle
 */
abstract class AppMetricSerializer<T : AppMetric> {

    /**
     * Written into every bundle, so it must match between serializer and deserializer of the same
     * metric.
     */
    abstract val type: String

    /**
     * A metricId of zero is used when the caller has no id to assign.
     */
    fun serialize(metric: T, metricId: Long = 0L): MetricBundle {
        val write = MetricBundle.Write(metricId, type)
        writeMetric(write, metric)
        return write.build()
    }

    /**
     * Writes metric into [MetricBundle.Write]
     */
    protected abstract fun writeMetric(bundle: MetricBundle.Write, metric: T)

    /**
     * Read metric from [MetricBundle]
     */
    abstract fun deserialize(bundle: MetricBundle): T

    companion object
}
