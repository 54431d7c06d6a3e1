/*
 * Keeps one counter as an int in the injected preferences, reading and writing it on every
 * property access without caching.
 */
package ru.pelraro.logic.kaspersky

import android.content.SharedPreferences

/**
 * Keeps the antivirus promo's state in the given shared preferences.
 */
class KasperskyAntivirusPreferencesImpl(private val preferences: SharedPreferences) : KasperskyPreferences {

    override var dismissCount: Int
        get() = preferences.getInt(KEY_DISMISS_COUNT, 0)
        set(value) {
            // apply saves in the background, but the next get already returns the new value.
            preferences.edit().putInt(KEY_DISMISS_COUNT, value).apply()
        }

    companion object {
        private const val KEY_DISMISS_COUNT = "kaspersky_antivirus_promo_dismiss_count"
    }
}
