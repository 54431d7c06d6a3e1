package com.vk.auth.init.login

import com.vk.auth.base.AuthPresenter
import com.vk.auth.base.AuthView
import com.vk.auth.oauth.VkOAuthService

/** The login screen: a phone or e-mail to sign in with, sign-up, and the other services' sign-in. */
interface EnterLoginContract {

    interface View : AuthView {
        fun setLogin(login: String)

        fun setOAuthServices(services: List<VkOAuthService>)

        fun showLoginKeyboard()

        fun showLoginEmptyError()

        fun showIncorrectEmail()

        fun showIncorrectPhone()

        fun hideIncorrectLogin()

        /** Asks whether to sign in with the saved credentials offered. */
        fun showUserConfirmCredentialDialog(onConfirm: () -> Unit, onDecline: () -> Unit)
    }

    interface Presenter : AuthPresenter<View> {
        var login: String

        fun onLoginClicked()

        fun onSignUpClicked()

        fun onCreateEduProfileClicked()

        fun onOauthClick(service: VkOAuthService)

        fun onLogoClick()
    }
}
