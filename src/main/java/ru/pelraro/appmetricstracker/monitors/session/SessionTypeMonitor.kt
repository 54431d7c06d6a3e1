/*
 * Classifies app entries as cold or hot from tracker lifecycle callbacks. Registration marks the
 * app created and sends COLD, and going to background stamps the time. Returning to foreground
 * calls stateManager.detach() and sends HOT only when the background stay exceeded
 * sessionConfig.backgroundDurationSec. Background and foreground callbacks require registration
 * first.
 */
package ru.pelraro.appmetricstracker.monitors.session

import java.util.concurrent.TimeUnit
import ru.pelraro.appmetricstracker.api.AppMetricsTracker
import ru.pelraro.appmetricstracker.internal.appstate.AppStateManager
import ru.pelraro.appmetricstracker.monitors.AppMonitor
import ru.pelraro.appmetricstracker.monitors.startup.SessionConfig

/**
 * Присылаем метрику того, является ли наш заход в приложение "холодным" (то есть процесс нашего приложения умер)
 * или заход в приложение был "теплым"
 */
class SessionTypeMonitor(
    private val tracker: AppMetricsTracker,
    private val sessionConfig: SessionConfig,
    private val stateManager: AppStateManager
) : AppMonitor {

    companion object

    private var inBackground = false
    /**
     * Zero means no background stamp yet, which the foreground handler treats as no elapsed time.
     */
    private var backgroundTimestamp = 0L
    private var appCreated = false

    init {
        tracker.appStateListener
            .setOnRegistered {
                appCreated = true
                tracker.sendMetric(SessionTypeMetric(SessionType.COLD))
            }
            .setOnBackground {
                // check throws IllegalStateException if lifecycle events arrive before
                // registration.
                check(appCreated) { "Cannot go to background without app created" }
                backgroundTimestamp = System.currentTimeMillis()
                inBackground = true
            }
            .setOnForeground {
                check(appCreated) { "Cannot go to foreground without app created" }
                val isFirsTimeForegroundAfterBackground = backgroundTimestamp == 0L
                val backgroundTimeoutSec = if (isFirsTimeForegroundAfterBackground) {
                    0L
                } else {
                    // Whole seconds, truncated: with a 30 s limit, 30999 ms gives 30 and sends
                    // nothing, while 31000 ms gives 31 and sends HOT.
                    TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - backgroundTimestamp)
                }
                // Если последний уход в фон случился слишком давно
                if (!isFirsTimeForegroundAfterBackground && backgroundTimeoutSec > sessionConfig.backgroundDurationSec) {
                    stateManager.detach()
                    tracker.sendMetric(SessionTypeMetric(SessionType.HOT))
                }
                inBackground = false
            }
    }
}
