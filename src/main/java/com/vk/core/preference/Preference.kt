/*
 * Holds one Context, set on the first initIfNeeded, and sends every typed get and set through
 * prefs. prefs opens the named private SharedPreferences file on each call. Writes use apply, so
 * they return before the value reaches disk.
 */
package com.vk.core.preference

import android.content.Context
import android.content.SharedPreferences

/**
 * Values kept in named SharedPreferences files of the application context. initIfNeeded must run
 * once before any read or write.
 */
object Preference {

    /**
     * Volatile so that a context set on one thread is seen by reads on other threads.
     */
    @Volatile
    private var context: Context? = null

    /** The version code of the running app, as the caller last set it. */
    @Volatile
    var appVersion: Int = 0
        private set

    @JvmStatic
    fun initIfNeeded(context: Context) {
        // Only the first call has any effect, and later contexts are ignored. The application
        // context is kept rather than the caller's, so an activity passed in is not held; the
        // caller's context is used only when applicationContext is null.
        if (this.context == null) {
            this.context = context.applicationContext ?: context
        }
    }

    @JvmStatic
    fun setAppVersion(version: Int) {
        appVersion = version
    }

    private fun prefs(fileName: String): SharedPreferences {
        // Throws IllegalStateException with this message until initIfNeeded has run.
        val context = checkNotNull(context) { "Preference.initIfNeeded was not called" }
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
    }

    @JvmStatic
    fun getBoolean(fileName: String, key: String, def: Boolean = false): Boolean =
        prefs(fileName).getBoolean(key, def)

    @JvmStatic
    fun getFloat(fileName: String, key: String, def: Float = 0f): Float =
        prefs(fileName).getFloat(key, def)

    @JvmStatic
    fun getNumber(fileName: String, key: String, def: Long = 0L): Long =
        prefs(fileName).getLong(key, def)

    @JvmStatic
    fun getStringSet(fileName: String, key: String): Set<String> =
        prefs(fileName).getStringSet(key, null)?.toSet() ?: emptySet()

    @JvmStatic
    fun set(fileName: String, key: String, value: Boolean) =
        prefs(fileName).edit().putBoolean(key, value).apply()

    @JvmStatic
    fun set(fileName: String, key: String, value: Float) =
        prefs(fileName).edit().putFloat(key, value).apply()

    @JvmStatic
    fun set(fileName: String, key: String, value: Long) =
        prefs(fileName).edit().putLong(key, value).apply()

    @JvmStatic
    fun set(fileName: String, key: String, value: Set<String>) =
        prefs(fileName).edit().putStringSet(key, value).apply()
}
