/*
 * The lookup of bound emails ends either with the emails plus a preflight token and expiry, or
 * with a no-emails message.
 */
package ru.pelraro.credentialsexchanger.data.network

import ru.pelraro.credentialsexchanger.data.entity.EmailBoundVKID

sealed class ListOfBoundEmailsResponse : Response() {
    class Success(val data: List<EmailBoundVKID>, val preflightToken: String, val expiresTime: Int) : Response.Success()
    class NoBoundEmails(private val data: String) : Response.Success()
}
