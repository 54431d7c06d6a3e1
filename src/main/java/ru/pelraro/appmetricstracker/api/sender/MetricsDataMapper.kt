package ru.pelraro.appmetricstracker.api.sender

/** Turns a metric into event parameters. */
interface MetricsDataMapper<T> {
    fun mapMetric(value: T): Map<String, String>
}
