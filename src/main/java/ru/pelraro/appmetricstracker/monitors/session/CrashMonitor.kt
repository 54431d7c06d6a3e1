/*
 * Sends a non-crashed session when the tracker registers, then becomes the default
 * uncaught-exception handler, so an uncaught exception sends a crashed session before being passed
 * on.
 */
package ru.pelraro.appmetricstracker.monitors.session

import ru.pelraro.appmetricstracker.api.AppMetricsTracker
import ru.pelraro.appmetricstracker.monitors.AppMonitor

/**
 * Присылаем метрику о том, завершился ли заход в приложение крашем
 */
class CrashMonitor(private val tracker: AppMetricsTracker) : AppMonitor,
    Thread.UncaughtExceptionHandler {
    /**
     * Captured at construction, before this handler is installed, so it holds the previous
     * handler; if it is null, the exception goes no further after recording.
     */
    private val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()

    init {
        tracker.appStateListener.setOnRegistered {
            tracker.sendMetric(SessionCrashMetric(isCrashed = false))
            Thread.setDefaultUncaughtExceptionHandler(this)
        }
    }

    private fun recordCrash() {
        tracker.sendMetric(SessionCrashMetric(isCrashed = true))
    }

    override fun uncaughtException(thread: Thread, error: Throwable) {
        recordCrash()
        defaultHandler?.uncaughtException(thread, error)
    }
}
