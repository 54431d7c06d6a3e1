/*
 * Writes a boolean into the named private SharedPreferences file obtained from the given context.
 */
package ru.pelraro.util.shared_prefs

import android.content.Context

class SharedPreferencesProviderImpl(private val context: Context) : SharedPreferencesProvider {

    override fun putBooleanPreference(
        prefFileName: String,
        prefParameterKey: String,
        value: Boolean
    ) {
        context.getSharedPreferences(prefFileName, Context.MODE_PRIVATE)
            ?.run {
                edit().apply {
                    putBoolean(prefParameterKey, value)
                    // apply() writes asynchronously, so the value may not be on disk yet when this
                    // returns.
                    apply()
                }
            }
    }
}
