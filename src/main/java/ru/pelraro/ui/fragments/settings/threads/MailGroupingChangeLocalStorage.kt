package ru.pelraro.ui.fragments.settings.threads

import android.content.Context
import android.preference.PreferenceManager

/**
 * Marks the accounts whose mail grouping the user changed on this device (set once the server
 * took the change), so the next sync of such an account knows its letters were regrouped rather
 * than newly received.
 */
class MailGroupingChangeLocalStorage(context: Context) : ThreadsLocalStorage {

    private val preferences = PreferenceManager.getDefaultSharedPreferences(context.applicationContext)

    override fun getPrefKey(login: String): String = "prefs_key_mail_grouping_changed_$login"

    override fun isEnabled(login: String): Boolean = preferences.getBoolean(getPrefKey(login), false)

    override fun setEnabled(login: String, enabled: Boolean) {
        preferences.edit().putBoolean(getPrefKey(login), enabled).apply()
    }
}
