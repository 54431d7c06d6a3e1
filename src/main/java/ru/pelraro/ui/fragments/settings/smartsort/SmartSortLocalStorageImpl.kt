/*
 * Persists each metathread type's enabled and folders-list-only flags per login in the default
 * shared preferences. Each key is the type's prefix for that flag followed by the login, so every
 * account keeps its own values.
 */
package ru.pelraro.ui.fragments.settings.smartsort

import android.content.Context
import android.preference.PreferenceManager

class SmartSortLocalStorageImpl(context: Context) : SmartSortLocalStorage {

    private val preferences = PreferenceManager.getDefaultSharedPreferences(context)

    companion object {

        @Deprecated("Implementation detail.")
        @JvmStatic
        fun getEnabledValueKey(login: String) = "prefs_key_meta_threads_enabled_value_$login"

        // Builds the same key that getEnabledKey produces for TO_MYSELF, exposed statically for
        // callers outside this class.
        @Deprecated("Implementation detail.")
        @JvmStatic
        fun getToMyselfEnabledKey(login: String) = MetaThreadType.TO_MYSELF.isEnabledKeyPrefix() + login
    }

    override fun setEnabled(type: MetaThreadType, login: String, enabled: Boolean) {
        // apply() writes to disk asynchronously, but reads through the same preferences see the
        // new value at once.
        preferences.edit()
                .putBoolean(getEnabledKey(type, login), enabled)
                .apply()
    }


    /**
     * Falls back to false when nothing has been stored for this type and login.
     */
    override fun isEnabled(type: MetaThreadType, login: String) =
            preferences.getBoolean(getEnabledKey(type, login), false)

    override fun setShowInFoldersListOnly(type: MetaThreadType, login: String, value: Boolean) {
        preferences.edit()
                .putBoolean(getShowInFoldersKey(type, login), value)
                .apply()
    }

    override fun isShowInFoldersListOnly(type: MetaThreadType, login: String) =
            preferences.getBoolean(getShowInFoldersKey(type, login), false)

    private fun getEnabledKey(type: MetaThreadType, login: String) =
            type.isEnabledKeyPrefix() + login

    private fun getShowInFoldersKey(type: MetaThreadType, login: String) =
            type.isShowInFoldersKeyPrefix() + login

}
