/*
 * Keeps per-account fine and bill counts in the default shared preferences. Each key is a fixed
 * prefix followed by the account string. Getters return -1 when a key is absent.
 */
package ru.pelraro.logic.unpaidbills

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

class UnpaidBillsStorage(context: Context) {

    private val preferences: SharedPreferences =
            PreferenceManager.getDefaultSharedPreferences(context)

    fun getBillsCount(account: String): Int =
            preferences.getInt(account.billsKey, -1)

    fun getFinesCount(account: String): Int =
            preferences.getInt(account.finesKey, -1)

    fun saveCounts(account: String, finesCount: Int?, billsCount: Int) {
        // The edits are written with the editor's asynchronous apply; the new values are readable
        // right away.
        preferences.edit().apply {
            // A null fines count removes the key, so getFinesCount returns -1 again and the
            // provider treats fines as unknown.
            finesCount?.let { putInt(account.finesKey, it) } ?: remove(account.finesKey)
            putInt(account.billsKey, billsCount)
        }.apply()
    }

    private val String.billsKey: String
        get() = "$PREFERENCES_KEY_UNPAID_BILLS_COUNT$this"

    private val String.finesKey: String
        get() = "$PREFERENCES_KEY_UNPAID_FINES_COUNT$this"

    companion object {
        private const val PREFERENCES_KEY_UNPAID_BILLS_COUNT = "unpaid_bills_count_"
        private const val PREFERENCES_KEY_UNPAID_FINES_COUNT = "unpaid_fines_count_"
    }
}
