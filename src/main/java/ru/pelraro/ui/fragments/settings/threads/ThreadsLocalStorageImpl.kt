package ru.pelraro.ui.fragments.settings.threads

import android.content.Context
import android.preference.PreferenceManager
import com.my.mail.R

/**
 * Whether the user turned mail grouping (threads) on for an account; the settings screens bind
 * their checkbox to the same key. Unset, it takes the app's default.
 */
open class ThreadsLocalStorageImpl(context: Context) : ThreadsLocalStorage {

    protected val appContext: Context = context.applicationContext

    protected val preferences = PreferenceManager.getDefaultSharedPreferences(appContext)

    // The same key as ThreadPreferenceActivity.getThreadsEnabledKey.
    override fun getPrefKey(login: String): String = "prefs_key_threads_enabled_value_$login"

    override fun isEnabled(login: String): Boolean =
        preferences.getBoolean(getPrefKey(login), appContext.resources.getBoolean(R.bool.prefs_threads_enabled_default_value))

    override fun setEnabled(login: String, enabled: Boolean) {
        preferences.edit().putBoolean(getPrefKey(login), enabled).apply()
    }
}
