package ru.pelraro.ui.auth.universal.vkidbindpromo.implementations

import ru.pelraro.credentialsexchanger.core.CredentialsExchanger
import ru.pelraro.credentialsexchanger.core.GetEmailBindsListener

/**
 * One request for the social accounts bound to the mail address (with its access token); the
 * answer goes to the listener.
 */
class CredentialsExchangerInvoker(
    private val credentialsExchanger: CredentialsExchanger,
    private val accessToken: String,
    private val email: String
) {
    fun invoke(listener: GetEmailBindsListener) {
        credentialsExchanger.getEmailBinds(accessToken, email, listener)
    }
}
