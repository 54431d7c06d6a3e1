package com.vk.auth.main

import com.vk.auth.oauth.VkOAuthService
import com.vk.auth.validation.VkPhoneValidationCompleteResult
import com.vk.superapp.bridges.LogoutReason

/** What the app hears of the sign-in screens besides the flows' ends; each method does nothing unless overridden. */
interface VkClientAuthCallback : AuthCallback {

    /** The user chose to sign in another way. */
    fun onAnotherWayToLogin() {}

    /** The user closed the password screen without signing in. */
    fun onCancelEnterPassword() {}

    /** The user picked [service], which the kit does not sign in with itself. */
    fun onExternalServiceAuth(service: VkOAuthService) {}

    fun onLogout(reason: LogoutReason) {}

    /** The phone was validated: [result] holds the phone now bound to the account. */
    fun onPhoneValidationCompleted(result: VkPhoneValidationCompleteResult) {}

    /** The phone could not be validated. */
    fun onValidatePhoneError() {}
}
