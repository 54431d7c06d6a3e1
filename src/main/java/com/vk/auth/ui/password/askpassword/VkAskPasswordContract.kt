/*
 * Groups the View, Router and Presenter interfaces of the ask-password screen. The presenter takes
 * the data and user actions, updates the View, and navigates through the Router, which
 * VkAskPasswordActivity implements.
 */
package com.vk.auth.ui.password.askpassword

interface VkAskPasswordContract {

    interface View {
        fun showUser(fullName: String?, phone: String?, avatar: String?, canChangeAccount: Boolean)
        fun hideUser()
        fun showProgress()
        fun hideProgress()
        fun showError(text: String)
        fun hideError()
        fun showErrorToast(text: String)
        fun showNotMyAccount()
    }

    interface Router {

        fun cancelDialogs()

        /**
         * Has the same signature as Activity.finish, so the activity's delayed override satisfies
         * it.
         */
        fun finish()

        fun openSignUp()

        fun openEnterLoginPassword()

        fun openRestore()
    }

    interface Presenter {
        fun setAskPasswordData(askPasswordData: VkAskPasswordData)
        fun onPasswordEntered(pass: String)
        fun onEnterLoginPasswordClick()
        fun onForgotPassword()
        fun onSignUpClick()
        fun onNotMyAccountClick()
        fun onAnotherUserClick()
        fun onAttach()
        fun onDetach()
    }

}
