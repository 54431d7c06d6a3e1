package ru.pelraro.ui.auth.universal.vkidbindpromo.implementations

import ru.pelraro.credentialsexchanger.core.BindEmailToVKIDListener
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger

/**
 * One request to bind the mail account (its access token and password) to the VK ID of the
 * silent token and uuid; the answer goes to the listener.
 */
class CredExchangeInvokerForBindEmail(
    private val serviceToken: String,
    private val vkAccessToken: String,
    private val uuid: String,
    private val emailPassword: String,
    private val credentialsExchanger: CredentialsExchanger
) {
    fun invoke(listener: BindEmailToVKIDListener) {
        credentialsExchanger.bindEmailToVkId(serviceToken, vkAccessToken, uuid, emailPassword, listener)
    }
}
