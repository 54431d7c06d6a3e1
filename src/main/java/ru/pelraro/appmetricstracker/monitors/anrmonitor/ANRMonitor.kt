/*
 * Hooks ANR detection into the tracker. At construction it registers onAppInit with the tracker's
 * app state listener. onAppInit then starts an ANRWatchDog with the configured timeout and turns
 * each reported ANRError into an AnrMetric sent through the tracker.
 */
package ru.pelraro.appmetricstracker.monitors.anrmonitor

import android.util.Log
import ru.pelraro.appmetricstracker.api.AppMetricsTracker
import ru.pelraro.appmetricstracker.monitors.AppMonitor

class ANRMonitor(
    private val appMetricsTracker: AppMetricsTracker,
    private val config: AnrConfig,
) : AppMonitor {

    init {
        appMetricsTracker.appStateListener.setOnRegistered(::onAppInit)
    }

    private fun onAppInit() {
        // Each call to onAppInit builds and starts a separate watchdog.
        ANRWatchDog(config.anrTimeoutMs)
            .setANRListener(::sendAnrReport)
            .setInterruptionListener { Log.e("ANR", "Watchdog interrupted") }
            .start()
    }

    private fun sendAnrReport(anrError: ANRError) {
        appMetricsTracker.sendMetric(AnrMetric(anrDuration = anrError.duration))
    }
}
