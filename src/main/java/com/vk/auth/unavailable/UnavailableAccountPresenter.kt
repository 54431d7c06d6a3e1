/*
 * Handles the unavailable-account sheet's buttons by opening support with the already-used phone
 * reason, or by clearing the stored phone and asking for a new number.
 */
package com.vk.auth.unavailable

import com.vk.auth.base.AuthView
import com.vk.auth.base.BaseAuthPresenter
import com.vk.auth.main.AuthStatSender
import com.vk.auth.main.SupportReason

internal class UnavailableAccountPresenter(
    private val phone: String
) : BaseAuthPresenter<AuthView>() {

    override val authScreen: AuthStatSender.Screen = AuthStatSender.Screen.UNKNOWN

    fun onSupportClick() {
        signUpRouter.openSupport(SupportReason.AlreadyUsedPhone(true, phone))
    }

    fun onTryAnotherPhoneClick() {
        // Cleared first, so the stored number is no longer set when the new-number step runs.
        signUpData.phone = null
        signUpStrategy.onNeedNewNumber()
    }
}
