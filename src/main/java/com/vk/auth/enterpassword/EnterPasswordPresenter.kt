package com.vk.auth.enterpassword

import com.vk.auth.base.BaseAuthPresenter
import com.vk.auth.common.R
import com.vk.auth.main.AuthStatSender

/**
 * The password step of sign-up: a password at least as long as the server asked for, typed twice
 * alike, goes to the sign-up strategy, which opens the next step or signs up.
 */
class EnterPasswordPresenter : BaseAuthPresenter<EnterPasswordView>() {

    override val authScreen: AuthStatSender.Screen = AuthStatSender.Screen.UNKNOWN

    fun onContinueClick(password: String, repeatedPassword: String) {
        val minLength = signUpData.minPasswordLength
        when {
            password.length < minLength ->
                view?.showPasswordError(appContext.getString(R.string.vk_auth_sign_up_password_too_short, minLength))
            password != repeatedPassword ->
                view?.showPasswordError(appContext.getString(R.string.vk_auth_sign_up_passwords_differ))
            else -> {
                view?.hidePasswordError()
                signUpStrategy.onPasswordEnteredInternal(password, authActionsDelegate)
            }
        }
    }
}
