package com.vk.auth.enterpassword

import com.vk.auth.base.AuthView

/** The password step of sign-up as its presenter drives it. */
interface EnterPasswordView : AuthView {

    /** Shows why the password is not taken. */
    fun showPasswordError(text: String)

    fun hidePasswordError()
}
