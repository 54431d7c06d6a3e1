package ru.pelraro.calleridentification

import android.content.Context
import android.content.SharedPreferences
import ru.pelraro.calleridentification.database.CallersDbUpdateScheduler

/**
 * Caller identification as the user switched it in the settings: on, the callers database is
 * kept up to date at the configured period; off, its updates stop. The switch is kept in the
 * preferences, so it outlives the process.
 */
class CallerIdentification(
    context: Context,
    private val dbUpdateScheduler: CallersDbUpdateScheduler,
    private val preferences: SharedPreferences
) {

    val isEnabled: Boolean
        get() = preferences.getBoolean(KEY_ENABLED, false)

    fun enable(updatePeriod: Int) {
        preferences.edit().putBoolean(KEY_ENABLED, true).apply()
        dbUpdateScheduler.schedule(updatePeriod)
    }

    fun disable() {
        preferences.edit().putBoolean(KEY_ENABLED, false).apply()
        dbUpdateScheduler.cancel()
    }

    private companion object {
        const val KEY_ENABLED = "caller_identification_enabled"
    }
}
