/*
 * Defines the two sides of the full-screen password step: the presenter keeps the typed password
 * and reacts to taps, while the view makes the screen changes the presenter asks for.
 */
package com.vk.auth.fullscreenpassword

import com.vk.auth.base.AuthPresenter
import com.vk.auth.base.AuthView

internal interface FullscreenPasswordContract {
    interface Presenter : AuthPresenter<View> {
        var password: String

        val isContinueButtonEnabled: Boolean

        fun onContinueClick()
        fun onForgetPasswordClick()
        fun onVerifyByPhoneClicked()
    }

    interface View : AuthView {
        fun closeScreen()

        fun hideIncorrectLoginError()
        fun setLoginButtonLocked(locked: Boolean)
        fun setPassword(password: String)
        fun showIncorrectLoginError()
        fun showVerifyByPhone()
        fun updateSubtitleLogin(publicLogin: String, loginPhone: Boolean)
    }
}
