package ru.pelraro.addressbook.backup

import android.content.Context

/**
 * The contacts backup's state in its own shared preferences file.
 */
class ContactsBackupPrefsImpl(context: Context) : ContactsBackupPrefs {

    private val preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    override var isBackupEnabled: Boolean
        get() = preferences.getBoolean(KEY_ENABLED, false)
        set(value) = preferences.edit().putBoolean(KEY_ENABLED, value).apply()

    override var scheduledPeriod: Long
        get() = preferences.getLong(KEY_SCHEDULED_PERIOD, 0L)
        set(value) = preferences.edit().putLong(KEY_SCHEDULED_PERIOD, value).apply()

    companion object {
        private const val PREFS_NAME = "contacts_backup"
        private const val KEY_ENABLED = "backup_enabled"
        private const val KEY_SCHEDULED_PERIOD = "scheduled_period_hours"
    }
}
