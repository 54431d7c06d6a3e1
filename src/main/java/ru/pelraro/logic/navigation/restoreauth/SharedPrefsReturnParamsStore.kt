/*
 * Persists one ReturnParams in SharedPreferences under a fixed key, and each save overwrites the
 * previous value. The object is serialized to bytes and stored as an ISO-8859-1 string, which maps
 * every byte to exactly one char, so getParams can turn the string back into the same bytes.
 */
package ru.pelraro.logic.navigation.restoreauth

import android.content.SharedPreferences
import kotlin.text.Charsets
import ru.pelraro.utils.serialization.SerializationUtils

class SharedPrefsReturnParamsStore(private val preferences: SharedPreferences) : ReturnParamsStore {

    companion object {
        private const val PREFS_KEY = "return_params_prefs_key"
    }

    override fun save(returnParams: ReturnParams) {
        preferences.edit()
                .putString(PREFS_KEY, SerializationUtils.serialize(returnParams)?.toString(Charsets.ISO_8859_1))
                .apply()
    }

    override fun getParams(): ReturnParams? {
        val prefsValue = preferences.getString(PREFS_KEY, null)
        // A missing or empty stored value returns null without attempting deserialization.
        if (prefsValue.isNullOrEmpty()) return null
        return SerializationUtils.deserialize(prefsValue.toByteArray(Charsets.ISO_8859_1)) as ReturnParams?
    }
}
