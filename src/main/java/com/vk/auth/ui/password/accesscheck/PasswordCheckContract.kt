package com.vk.auth.ui.password.accesscheck

/** The sheet that checks the user's password before a sensitive action. */
interface PasswordCheckContract {

    interface View {
        /** Shows whose password is asked. */
        fun showUser(userName: String, maskedPhone: String, userAvatarLink: String?)

        fun showContent()

        fun showError(text: String)

        /** The check could not start; the user may retry. */
        fun showErrorAndRetryButton()

        /** The password was confirmed (or not needed); the sheet closes. */
        fun screenSucceed()
    }

    interface Presenter {
        fun initFlow(checkPasswordData: PasswordCheckInitStructure)

        fun onPasswordEntered(pass: String)

        fun dispose()
    }
}
