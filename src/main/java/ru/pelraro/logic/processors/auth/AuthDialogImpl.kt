package ru.pelraro.logic.processors.auth

import android.accounts.Account
import android.app.Activity
import ru.pelraro.auth.AccountManagerWrapper

/**
 * Opens the account's sign-in again over an activity: the account manager's update of the
 * account's credentials, which shows the authenticator's sign-in screen for that login.
 */
class AuthDialogImpl(private val accountManagerWrapper: AccountManagerWrapper) {

    fun show(activity: Activity, login: String) {
        accountManagerWrapper.updateCredentials(
            Account(login, ACCOUNT_TYPE), AccountManagerWrapper.AUTH_TOKEN_TYPE, null, activity, null, null
        )
    }

    private companion object {
        private const val ACCOUNT_TYPE = "com.my.mail"
    }
}
