/*
 * Wraps consent-related keys in SharedPreferences with typed getters and setters. On construction
 * it registers a change listener, so that writes to the purpose-consents and TC-string keys reach
 * the callbacks the owner passed in.
 */
package ru.pelraro.logic.consent

import android.content.SharedPreferences

class ConsentManagerStorage(
        private val prefs: SharedPreferences,
        private val onPurposeConsentChanged: (String?) -> Unit,
        private val onOverallConsentChanged: (Map<String, String?>) -> Unit,
) {

    companion object {
        private const val KEY_IABTCF_PURPOSE_CONSENTS = "IABTCF_PurposeConsents"
        private const val KEY_IABTCF_TC_STRING = "IABTCF_TCString"
        private const val KEY_IABCONSENT_CMP_REQUEST = "IABConsent_CMPRequest"
        private const val KEY_IABCONSENT_CMP_ACCEPTANCE = "IABConsent_CMPAcceptance"
        private const val KEY_IS_CMP_DIALOG_SHOWN = "IS_CMP_DIALOG_SHOWN"
        private const val VENDOR_LIST = "IAB"

        /**
         * Gives code outside the class a way to reach the private change handler.
         */
        @JvmStatic
        fun handlePreferenceChanged(storage: ConsentManagerStorage, sharedPreferences: SharedPreferences, key: String?) =
            storage.onPreferenceChanged(sharedPreferences, key)
    }

    // Kept in a field: SharedPreferences holds registered listeners only weakly.
    private val prefsChangeListener = ConsentPreferenceListener(this)

    private fun onPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
        // Other keys, and a null key, fall through without any callback; a TC string change
        // re-reads the whole overall consent map.
        when (key) {
            KEY_IABTCF_PURPOSE_CONSENTS -> onPurposeConsentChanged(sharedPreferences.getString(key, null))
            KEY_IABTCF_TC_STRING -> onOverallConsentChanged(getOverallConsent())
        }
    }

    /**
     * Runs after prefsChangeListener is assigned, since initializers run in declaration order, so
     * a non-null listener is registered.
     */
    init {
        prefs.registerOnSharedPreferenceChangeListener(prefsChangeListener)
    }

    fun getOverallConsent(): Map<String, String?> {
        return mapOf(VENDOR_LIST to prefs.getString(KEY_IABTCF_TC_STRING, null))
    }

    fun getPurposeConsents(): String? = prefs.getString(KEY_IABTCF_PURPOSE_CONSENTS, null)

    /**
     * A missing key and a stored null both give an empty string.
     */
    fun getCmpRequest() = prefs.getString(KEY_IABCONSENT_CMP_REQUEST, "") ?: ""

    fun setCmpRequest(timeString: String) {
        prefs.edit().putString(KEY_IABCONSENT_CMP_REQUEST, timeString).apply()
    }

    /**
     * Stored as an int: only 1 means acceptance is needed; a missing key reads as 0, so false.
     */
    fun needsUserAcceptance() = prefs.getInt(KEY_IABCONSENT_CMP_ACCEPTANCE, 0) == 1

    fun setNeedUserAcceptance(needUserAcceptance: Boolean) {
        prefs.edit().putInt(KEY_IABCONSENT_CMP_ACCEPTANCE, if (needUserAcceptance) 1 else 0).apply()
    }

    fun markCmpDialogShown() = prefs.edit().putBoolean(KEY_IS_CMP_DIALOG_SHOWN, true).apply()

    fun isCmpDialogShown() = prefs.getBoolean(KEY_IS_CMP_DIALOG_SHOWN, false)


}
