/*
 * Maps the feature store's operations onto key-value entries: every call asks preferencesProvider
 * for the preferences of the given storage name and reads or edits one prefixed key there, so
 * meta, app and user entries of one name share a file without clashing. Writes go through apply(),
 * which changes the in-memory preferences at once and writes them to disk in the background.
 */
package com.vk.toggle.internal.storage

import android.content.SharedPreferences

/**
 * A FeatureRepository over SharedPreferences: each storage name has its own preferences (from
 * preferencesProvider), in which meta entries, app values and user values live under the prefixes
 * "meta_", "app_" and "user_".
 */
internal class FeatureStoragePreferenceRepository(
    private val preferencesProvider: (storageName: String) -> SharedPreferences
) : FeatureRepository {

    private fun prefs(storageName: String) = preferencesProvider(storageName)

    private fun valuePrefix(userValue: Boolean) = if (userValue) USER_PREFIX else APP_PREFIX

    override fun insertMeta(name: String, value: String, storageName: String) {
        prefs(storageName).edit().putString(META_PREFIX + name, value).apply()
    }

    override fun insertValue(userValue: Boolean, name: String, value: String, storageName: String) {
        prefs(storageName).edit().putString(valuePrefix(userValue) + name, value).apply()
    }

    override fun readValueFrom(userValue: Boolean, name: String, storageName: String): String? =
        prefs(storageName).getString(valuePrefix(userValue) + name, null)

    override fun readMeta(name: String, storageName: String): String? =
        prefs(storageName).getString(META_PREFIX + name, null)

    /** Clears both the user and the app value of key. */
    override fun removeValue(key: String, storageName: String) {
        // Both removals go into one edit, so a single apply drops the user and the app value
        // together.
        prefs(storageName).edit().remove(USER_PREFIX + key).remove(APP_PREFIX + key).apply()
    }

    override fun removeValue(userValue: Boolean, key: String, storageName: String) {
        prefs(storageName).edit().remove(valuePrefix(userValue) + key).apply()
    }

    override fun readAll(userValue: Boolean, storageName: String): List<Pair<String, String>> {
        val prefix = valuePrefix(userValue)
        // Keeps only String entries under the wanted prefix and strips it: with the user prefix,
        // "user_theme" gives "theme", while "app_theme" and "meta_theme" are skipped.
        return prefs(storageName).all.mapNotNull { (key, value) ->
            if (key.startsWith(prefix) && value is String) key.removePrefix(prefix) to value else null
        }
    }

    /**
     * Clears every entry of that storage name's preferences, the meta entries included, not only
     * the values.
     */
    override fun clearAll(storageName: String) {
        prefs(storageName).edit().clear().apply()
    }

    private companion object {
        const val META_PREFIX = "meta_"
        const val APP_PREFIX = "app_"
        const val USER_PREFIX = "user_"
    }
}
