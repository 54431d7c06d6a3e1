/*
 * Holds the top-level entry points, named AppMetricsTrackerKt for Java callers. One builds the
 * internal tracker, and the other assembles a TrackerConfig from a builder lambda.
 */
@file:JvmName("AppMetricsTrackerKt")

package ru.pelraro.appmetricstracker.api

import android.app.Application
import ru.pelraro.appmetricstracker.api.config.TrackerConfig
import ru.pelraro.appmetricstracker.internal.AppMetricsTrackerInternal

/**
 * Factory method for [AppMetricsTracker]
 */
fun createAppMetricsTracker(
    app: Application,
    sessionMetricsSender: SessionMetricsSender,
    config: TrackerConfig
): AppMetricsTracker {
    return AppMetricsTrackerInternal(
        app = app,
        config = config,
        sessionMetricsSender = sessionMetricsSender
    )
}

inline fun buildTrackerConfig(config: TrackerConfig.Builder.() -> Unit): TrackerConfig {
    val builder = TrackerConfig.Builder()
    // The lambda configures a fresh Builder before build.
    builder.config()
    return builder.build()
}
