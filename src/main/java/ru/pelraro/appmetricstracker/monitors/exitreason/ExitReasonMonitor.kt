/*
 * Reads the most recent recorded exit of this app's process from ActivityManager and turns its
 * reason into an ExitReasonMetric, or null when unsupported, absent or unmapped.
 */
package ru.pelraro.appmetricstracker.monitors.exitreason

import android.app.ActivityManager
import android.content.Context
import ru.pelraro.appmetricstracker.internal.util.isExitInfoSupported
import ru.pelraro.appmetricstracker.monitors.AppMonitor

/**
 * Присылаем метрику о том, при каких условиях умерло наше приложение
 */
class ExitReasonMonitor(private val context: Context) : AppMonitor {

    fun readLatestExitReason(): ExitReasonMetric? {
        if (!isExitInfoSupported) return null

        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Pid 0 matches any process of the package, and maxNum 1 limits the list to the latest
        // exit.
        val infos = am.getHistoricalProcessExitReasons(context.packageName, 0, 1)
        return infos.takeIf { it.isNotEmpty() }?.let {
            val reason = try {
                ExitReason.fromCode(it.first().reason)
            } catch (e: NoSuchElementException) {
                return null
            }
            ExitReasonMetric(reason)
        }
    }
}
