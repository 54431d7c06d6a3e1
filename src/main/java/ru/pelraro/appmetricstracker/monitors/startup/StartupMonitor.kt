package ru.pelraro.appmetricstracker.monitors.startup

import android.app.Activity
import ru.pelraro.appmetricstracker.api.AppMetricsTracker
import ru.pelraro.appmetricstracker.api.TimeTracker
import ru.pelraro.appmetricstracker.monitors.AppMonitor

internal const val TIMER_STARTUP = "app_startup"

/**
 * Мониторинг старта приложения. Время старта вычисляется с момента начала инициализации приложения
 * до первого вызова [Activity.onResume] у отслеживаемой активити.
 * Замечания:
 * 1. после показа первого отслеживаемого экрана приложения этот монитор останавливается.
 * 2. можно указать список активити, для которых нужно вычислять
 * время старта (см. [StartupConfig.trackedActivities]); пустой список означает все активити.
 */
class StartupMonitor(
    private val appMetricsTracker: AppMetricsTracker,
    private val config: StartupConfig
) : AppMonitor {

    init {
        appMetricsTracker.appStateListener.setOnRegistered { onAppInitStart() }
        val adapter = appMetricsTracker.screenStateListener
        adapter.onResumed { activity ->
            if (isTrackedActivity(activity)) {
                // Unregistered before reporting so later resumes never stop the timer again or
                // send a second startup metric.
                adapter.unregister()
                reportStartup()
            }
        }
    }

    private fun isTrackedActivity(activity: Activity): Boolean {
        return with(config.trackedActivities) {
            // An empty set means every activity counts; otherwise only the exact activity class
            // listed matches, not subclasses.
            if (isNotEmpty()) contains(activity::class) else true
        }
    }

    private fun reportStartup() {
        // Reads the time elapsed since onAppInitStart started the timer under the same name.
        val startupTime = TimeTracker.stopTimer(TIMER_STARTUP)
        appMetricsTracker.sendMetric(StartupMetric(startupTime))
    }

    private fun onAppInitStart() {
        TimeTracker.startTimer(TIMER_STARTUP)
    }

    companion object {

    }
}
