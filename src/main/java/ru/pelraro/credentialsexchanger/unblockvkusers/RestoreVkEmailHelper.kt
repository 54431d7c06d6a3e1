package ru.pelraro.credentialsexchanger.unblockvkusers

/**
 * Leads the user of a blocked VK mail account to get it back.
 */
interface RestoreVkEmailHelper {
    fun openUnblockWebView(failUrl: String, addToBackStack: Boolean)
    fun openRestoreScreen(blockedEmail: String, failUrl: String, addToBackStack: Boolean)
    fun openVkChangePassword()
}
