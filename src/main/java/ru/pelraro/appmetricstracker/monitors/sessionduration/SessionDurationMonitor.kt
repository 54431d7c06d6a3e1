package ru.pelraro.appmetricstracker.monitors.sessionduration

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.pelraro.appmetricstracker.api.AppMetricsTracker
import ru.pelraro.appmetricstracker.internal.Clock
import ru.pelraro.appmetricstracker.internal.util.shouldStop
import ru.pelraro.appmetricstracker.monitors.AppMonitor

/**
 * Monitors the user session duration.
 * The duration is counted from the monitor creation and is reset when a new session starts.
 * It is reported once a second until [shouldStop] returns true.
 */
class SessionDurationMonitor(
    private val appMetricsTracker: AppMetricsTracker,
    private val clock: Clock = Clock()
) : AppMonitor {

    private var sessionStartTime: Long = clock.now()

    init {
        appMetricsTracker.appStateListener
            .setOnRegistered { onAppInit() }
            .setOnForeground { onNewSessionStarted() }
    }

    private suspend fun calculateSessionDuration() {
        while (true) {
            // Elapsed milliseconds since sessionStartTime; e.g. start at 10000 and now 13500 gives
            // 3500.
            val duration = clock.now() - sessionStartTime
            appMetricsTracker.sendMetric(SessionDurationMetric(duration))
            // The metric is sent before the check, so at least one report goes out even when
            // stopping immediately.
            if (shouldStop()) break
            delay(1000)
        }
    }

    private fun onAppInit() {
        // Runs in the tracker scope, so the loop ends when that scope is cancelled or shouldStop
        // returns true.
        appMetricsTracker.scope.launch { calculateSessionDuration() }
    }

    private fun onNewSessionStarted() {
        // Only resets the start point; the running loop picks up the new value on its next tick.
        sessionStartTime = clock.now()
    }
}
