/*
 * Remembers, per account and message, that a phishing plate was closed, by keeping a boolean flag
 * in the preferences returned by LoopSharedPreferences.
 */
package ru.pelraro.ui.fragments.mailbox.plates.phishing

import android.content.Context
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.util.LoopSharedPreferences

object PhishingProvider {

    @JvmStatic
    fun markPlateClosed(context: Context? , messageId: String?) {
        // A null context or message id makes this a no-op, and the same nulls make isPlateClosed
        // report false.
        if (context != null && messageId != null) {
            val preferences = getPreferences(context)
            val editor = preferences.edit()
            editor.putBoolean(buildPlateKey(context, messageId), true)
            editor.apply()
        }
    }

    @JvmStatic
    fun isPlateClosed(context: Context?, messageId: String?): Boolean {
        return if (context != null && messageId != null) {
            val preferences = getPreferences(context)
            preferences.getBoolean(buildPlateKey(context, messageId), false)
        } else false
    }

    private fun buildPlateKey(context: Context, messageId: String): String {
        // Account "abc" and message "42" give the key plate_was_closed_abc_42, and a null token
        // leaves the account segment blank.
        val account = CommonDataManager.getInstance(context).getCurrentToken() ?: ""
        return "plate_was_closed_${account}_$messageId"
    }

    private fun getPreferences(context: Context) = LoopSharedPreferences.getMailPhishingPlate(context)
}
