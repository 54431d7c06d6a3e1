package com.vk.auth.init.loginpass

import com.vk.auth.base.AuthView
import com.vk.auth.oauth.VkOAuthService

/** The login-and-password screen as its presenter drives it. */
interface LoginPassView : AuthView {
    fun fillLoginAndPassword(login: String, password: String?)

    fun setLoginButtonLocked(lock: Boolean)

    fun setOAuthServices(services: List<VkOAuthService>)

    /** Hides the other services' buttons while the keyboard is open. */
    fun setOAuthVisible(visible: Boolean)

    fun showIncorrectLoginError()

    fun showLoginKeyboard()

    /** Asks whether to sign in with the saved credentials offered. */
    fun showUserConfirmCredentialDialog(doOnOk: () -> Unit, doOnCancel: () -> Unit)
}
