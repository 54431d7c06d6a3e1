package ru.pelraro.logic.navigation.restoreauth

import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import ru.pelraro.config.Configuration

/**
 * When the restore reminder fires: at least the configured minimum delay (seconds) after now,
 * moved into the day hours of the user's time zone (from [DAY_START_HOUR] to [DAY_END_HOUR]), so
 * that no reminder comes at night. Null when the configured delay is negative.
 */
class DelayResolver(
    private val timeZone: TimeZone,
    private val config: Configuration.RestoreAuthFlowConfig
) {

    /** The delay in seconds from [now]. */
    fun getDelay(now: Date): Long? {
        if (config.minimumDelay < 0) {
            return null
        }
        val calendar = Calendar.getInstance(timeZone)
        calendar.time = now
        calendar.add(Calendar.SECOND, config.minimumDelay.toInt())
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        if (hour >= DAY_END_HOUR) {
            calendar.add(Calendar.DAY_OF_YEAR, 1)
        }
        if (hour < DAY_START_HOUR || hour >= DAY_END_HOUR) {
            calendar.set(Calendar.HOUR_OF_DAY, DAY_START_HOUR)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
        }
        return (calendar.timeInMillis - now.time) / 1000
    }

    companion object {
        const val DAY_START_HOUR = 10
        const val DAY_END_HOUR = 22
    }
}
