package com.vk.auth.existingprofile

import com.vk.auth.base.AuthView

/** The screen that offers to sign in to the account found for a confirmed phone. */
interface ExistingProfileView : AuthView {
    fun fillLoginAndPassword(login: String, password: String)

    fun setLoginButtonLocked(locked: Boolean)

    fun showIncorrectLoginError(message: String)

    fun hideIncorrectLoginError()
}
