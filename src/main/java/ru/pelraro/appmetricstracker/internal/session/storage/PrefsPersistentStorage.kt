/*
 * Implements PersistentStorage on a private SharedPreferences file, so long values persist across
 * app restarts.
 */
package ru.pelraro.appmetricstracker.internal.session.storage

import android.content.Context
import android.content.SharedPreferences

internal class PrefsPersistentStorage(
    context: Context
) : PersistentStorage {
    private val preferences: SharedPreferences =
        context.getSharedPreferences("app_metric_tracker_prefs", Context.MODE_PRIVATE)
    override fun getLong(key: String, defValue: Long) = preferences.getLong(key, defValue)

    /**
     * apply() queues the write asynchronously and returns Unit, so let swaps in this to allow
     * chained putLong calls.
     */
    override fun putLong(key: String, value: Long): PersistentStorage {
        return preferences
            .edit()
            .putLong(key, value)
            .apply()
            .let { this }
    }

    companion object
}
