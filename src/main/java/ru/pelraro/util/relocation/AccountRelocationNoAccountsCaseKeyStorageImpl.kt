/*
 * Stores one string under a fixed key in a private preferences file named "account_relocation".
 * Reading gives null until storeKey has run.
 */
package ru.pelraro.util.relocation

import android.content.Context

/**
 * Keeps the relocation key in the app's private preferences.
 */
class AccountRelocationNoAccountsCaseKeyStorageImpl(context: Context) : AccountRelocationNoAccountsCaseKeyStorage {

    private val preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    override val key: String?
        get() = preferences.getString(KEY_RELOCATION_KEY, null)

    override fun storeKey(key: String) {
        // apply writes to disk in the background, but a read of key right after already sees the
        // new value.
        preferences.edit().putString(KEY_RELOCATION_KEY, key).apply()
    }

    companion object {
        private const val PREFERENCES_NAME = "account_relocation"
        private const val KEY_RELOCATION_KEY = "relocation_key"
    }
}
