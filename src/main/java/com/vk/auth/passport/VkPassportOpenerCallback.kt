package com.vk.auth.passport

/**
 * Hears whether opening the passport succeeded.
 */
interface VkPassportOpenerCallback {
    fun onPassportOpenFailed()

    fun onPassportOpenSucceed()
}
