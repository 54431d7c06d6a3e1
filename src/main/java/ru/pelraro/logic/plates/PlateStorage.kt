package ru.pelraro.logic.plates

import android.content.Context

/**
 * The values one plate rule remembers (counters, dates, a plate id), by key. Each storage is its
 * own name space: [StorageProvider][ru.pelraro.config.StorageProvider] gives one per plate id and
 * event.
 */
interface PlateStorage {

    fun getLong(key: String, defaultValue: Long): Long

    fun putLong(key: String, value: Long)

    fun getString(key: String): String?

    fun putString(key: String, value: String?)

    /** Kept in the app's shared preferences, so the values outlive the process. */
    class Persistent(context: Context, name: String) : PlateStorage {

        private val preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)

        override fun getLong(key: String, defaultValue: Long): Long = preferences.getLong(key, defaultValue)

        override fun putLong(key: String, value: Long) {
            preferences.edit().putLong(key, value).apply()
        }

        override fun getString(key: String): String? = preferences.getString(key, null)

        override fun putString(key: String, value: String?) {
            preferences.edit().putString(key, value).apply()
        }
    }
}
