package ru.pelraro.ui.fragments.settings.threads

/**
 * A per-account flag of the mail grouping (threads) settings, kept on this device.
 */
interface ThreadsLocalStorage {

    /**
     * The shared preferences key of the account's flag.
     */
    fun getPrefKey(login: String): String

    fun isEnabled(login: String): Boolean

    fun setEnabled(login: String, enabled: Boolean)
}
