/*
 * Abstraction for writing one boolean into a named preferences file.
 */
package ru.pelraro.util.shared_prefs

interface SharedPreferencesProvider {
    fun putBooleanPreference(
        prefFileName: String,
        prefParameterKey: String,
        value: Boolean
    )
}
