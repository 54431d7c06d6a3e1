package ru.pelraro.addressbook.backup

import android.content.Context
import android.preference.PreferenceManager

/**
 * The contacts backup's state in the default shared preferences, its switch under the key of the
 * application settings' contacts export row.
 */
class ContactsBackupPrefsImpl(context: Context) : ContactsBackupPrefs {

    private val preferences = PreferenceManager.getDefaultSharedPreferences(context)

    override var isBackupEnabled: Boolean
        get() = preferences.getBoolean(KEY_ENABLED, false)
        set(value) = preferences.edit().putBoolean(KEY_ENABLED, value).apply()

    override var scheduledPeriod: Long
        get() = preferences.getLong(KEY_SCHEDULED_PERIOD, 0L)
        set(value) = preferences.edit().putLong(KEY_SCHEDULED_PERIOD, value).apply()

    companion object {
        const val KEY_ENABLED = "prefs_key_contact_export"
        private const val KEY_SCHEDULED_PERIOD = "contacts_backup_scheduled_period_hours"
    }
}
