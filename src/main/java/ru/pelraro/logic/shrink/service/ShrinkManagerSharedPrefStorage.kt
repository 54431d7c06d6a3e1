/*
 * Keeps the three shrink values in SharedPreferences. Each read and write looks up its key string
 * from the resources. Each write goes through apply(), which updates memory at once and saves to
 * disk later.
 */
package ru.pelraro.logic.shrink.service

import android.content.SharedPreferences
import android.content.res.Resources
import com.my.mail.R

/**
 * The shrink manager's values in the app's preferences, under the keys of the string resources.
 */
class ShrinkManagerSharedPrefStorage(
    private val preferences: SharedPreferences,
    private val resources: Resources
) : ShrinkManagerStorage {

    /**
     * Defaults to 0 when nothing is stored, so the first check finds the whole interval elapsed
     * and lets the schedule go ahead.
     */
    override var lastShrinkTime: Long
        get() = preferences.getLong(key(R.string.prefs_key_shrink_last_time), 0L)
        set(value) = preferences.edit().putLong(key(R.string.prefs_key_shrink_last_time), value).apply()

    override var scheduledTime: Long
        get() = preferences.getLong(key(R.string.prefs_key_shrink_scheduled_time), 0L)
        set(value) = preferences.edit().putLong(key(R.string.prefs_key_shrink_scheduled_time), value).apply()

    override var missedStarts: Int
        get() = preferences.getInt(key(R.string.prefs_key_shrink_missed_starts), 0)
        set(value) = preferences.edit().putInt(key(R.string.prefs_key_shrink_missed_starts), value).apply()

    private fun key(resId: Int): String = resources.getString(resId)
}
