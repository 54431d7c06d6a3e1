package ru.pelraro.appmetricstracker.api

/**
 * Marker interface for metrics.
 * Use it with [AppMetricsTracker.sendMetric] to send any custom metric.
 */
interface AppMetric
