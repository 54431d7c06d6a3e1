package ru.pelraro.logic.navigation.restoreauth

import android.os.Bundle

/**
 * A sign-in by phone number (SMS code): the phone as it was typed, and whether an account was
 * signed in by phone already.
 */
class PhoneAuthParams(
    val phone: String,
    private val isPhoneAuth: Boolean
) : ReturnParams() {

    override val name: String
        get() = "phone"

    override val hasAccounts: Boolean
        get() = isPhoneAuth

    override fun appendParamsToStartLoginActivity(bundle: Bundle) {
        bundle.putString("add_account_login", phone)
        bundle.putBoolean("is_login_existing_account", false)
    }

    private companion object {
        private const val serialVersionUID = 1L
    }
}
