package ru.pelraro.calleridentification.database

import android.content.SharedPreferences
import ru.pelraro.calleridentification.CallerIdentificationAnalytics

/**
 * Keeps the state of the callers database's updates in the preferences: the period they run at,
 * or none when they are stopped.
 */
class CallersDbStateHandler(
    analytics: CallerIdentificationAnalytics,
    private val preferences: SharedPreferences
) {

    /** The period of the scheduled updates; 0 when none is scheduled. */
    val updatePeriod: Int
        get() = preferences.getInt(KEY_UPDATE_PERIOD, 0)

    fun onUpdatesScheduled(updatePeriod: Int) {
        preferences.edit().putInt(KEY_UPDATE_PERIOD, updatePeriod).apply()
    }

    fun onUpdatesCancelled() {
        preferences.edit().remove(KEY_UPDATE_PERIOD).apply()
    }

    private companion object {
        const val KEY_UPDATE_PERIOD = "callers_db_update_period"
    }
}
