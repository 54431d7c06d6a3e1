/*
 * Stores per-app prefetch state in a private SharedPreferences file, under keys built as a fixed
 * prefix plus the app id: a last-opened time and a prefetched flag.
 */
package ru.pelraro.portal.kit.prefetch

import android.content.Context
import android.content.SharedPreferences

class PrefetchAppsStorageImpl(context: Context) : PrefetchAppsStorage {
    private val prefs: SharedPreferences = context.getSharedPreferences(
            PREFS_NAME, Context.MODE_PRIVATE
    )

    /**
     * Yields 0 when nothing was saved for this app.
     */
    override fun getLastOpenedTime(appId: String): Long = prefs.getLong(KEY_LAST_OPENED_TIME + appId, 0)

    override fun markPrefetched(appId: String) {
        prefs.edit().putBoolean(KEY_PREFETCH + appId, true).apply()
    }

    override fun wasPrefetched(appId: String): Boolean = prefs.getBoolean(KEY_PREFETCH + appId, false)

    override fun saveLastOpenedTime(appId: String) {
        // Stores the current wall-clock time in epoch milliseconds.
        prefs.edit().putLong(KEY_LAST_OPENED_TIME + appId, System.currentTimeMillis()).apply()
    }

    companion object {
        private const val PREFS_NAME = "portal_prefetch_apps_time"
        private const val KEY_LAST_OPENED_TIME = "last_opened_time_key_"
        private const val KEY_PREFETCH = "was_prefetch_key_"
    }
}
