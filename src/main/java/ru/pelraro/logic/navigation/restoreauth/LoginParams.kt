package ru.pelraro.logic.navigation.restoreauth

import android.os.Bundle
import ru.pelraro.auth.Authenticator
import ru.pelraro.auth.EmailServiceResources

/**
 * A sign-in with login and password of a mail domain: the login screen opens again on that login
 * and service.
 */
class LoginParams(
    val login: String,
    val serviceType: EmailServiceResources.MailServiceResources,
    val authType: Authenticator.Type,
    private val isAuthorised: Boolean
) : ReturnParams() {

    override val name: String
        get() = "login_" + authType.name.lowercase()

    override val hasAccounts: Boolean
        get() = isAuthorised

    override fun appendParamsToStartLoginActivity(bundle: Bundle) {
        bundle.putString("add_account_login", login)
        bundle.putString("EMAIL_SERVICE_TYPE", serviceType.service)
        bundle.putBoolean("is_login_existing_account", false)
    }

    private companion object {
        private const val serialVersionUID = 1L
    }
}
