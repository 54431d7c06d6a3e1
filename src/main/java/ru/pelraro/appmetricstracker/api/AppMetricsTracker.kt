/*
 * Contract for the metrics tracker: register metric types with serializers, send metrics, fetch
 * monitors by class, and expose app-state and screen-state listener adapters plus a coroutine
 * scope.
 */
package ru.pelraro.appmetricstracker.api

import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import ru.pelraro.appmetricstracker.internal.appstate.AppStateListenerAdapter
import ru.pelraro.appmetricstracker.internal.appstate.ScreenStateListenerAdapter
import ru.pelraro.appmetricstracker.monitors.AppMonitor

/**
 * App metrics tracker.
 * Should be initialized through [init] method
 */
interface AppMetricsTracker {

    /**
     * Sends [metric] to metric's observer.
     */
    fun sendMetric(metric: AppMetric)

    fun init()

    fun <T : AppMetric> registerMetric(
        type: KClass<T>,
        serializer: AppMetricSerializer<T>,
        isSingleton: Boolean = true
    )

    /**
     * Returns an instance of exactly the requested monitor type T.
     */
    fun <T : AppMonitor> getMonitor(type: KClass<T>): T

    val appStateListener: AppStateListenerAdapter

    val screenStateListener: ScreenStateListenerAdapter

    val scope: CoroutineScope
}
