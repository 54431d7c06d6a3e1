package ru.pelraro.credentialsexchanger.core

import ru.pelraro.credentialsexchanger.data.entity.EmailBoundVKID

/**
 * Hears the mail addresses bound to a VK ID, with the preflight token that signs in to one of them
 * and its lifetime.
 */
interface GetEmailsBoundToVKIDListener {
    fun onSuccess(emails: List<EmailBoundVKID>, preflightToken: String, expiresTime: Int)
    fun onNoBoundEmails()
    fun onError()
}
