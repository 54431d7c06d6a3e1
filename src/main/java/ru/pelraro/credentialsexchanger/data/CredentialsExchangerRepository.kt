/*
 * Declares the network operations used by the credential exchange, in two call styles. Methods
 * that return a response type block the calling thread and hand back a Success or Fail object.
 * Methods that take a ResponseCallback return at once and report the outcome through that
 * callback. Every method takes the UrlProvider for that call, so an implementation does not need
 * to keep one.
 */
package ru.pelraro.credentialsexchanger.data

import ru.pelraro.credentialsexchanger.core.BindEmailResult
import ru.pelraro.credentialsexchanger.data.network.BindCurrentAccountResponse
import ru.pelraro.credentialsexchanger.data.network.MailAuthResponse
import ru.pelraro.credentialsexchanger.data.network.Oauth2EsiaResponse
import ru.pelraro.credentialsexchanger.data.network.ResponseCallback
import ru.pelraro.credentialsexchanger.data.network.urlprovider.UrlProvider

internal interface CredentialsExchangerRepository {
    fun bindCurrentAccount(accessToken: String, silentToken: String, uuid: String, urlProvider: UrlProvider): BindCurrentAccountResponse
    fun bindNewAccount(token: String, callback: ResponseCallback, urlProvider: UrlProvider)
    fun getSocialAccountsBindsToEmail(accessToken: String, email: String, callback: ResponseCallback, urlProvider: UrlProvider)
    fun bindEmailToVkId(accessToken: String, silentToken: String, uuid: String, password: String,
                        callback: ResponseCallback, urlProvider: UrlProvider)
    fun getMailAuth(silentToken: String, uuid: String, clientId: String, urlProvider: UrlProvider): MailAuthResponse
    fun getVkAuth(accessToken: String, callback: ResponseCallback, urlProvider: UrlProvider)
    /**
     * This is the blocking counterpart of bindEmailToVkId, with the same inputs minus the
     * callback, and it returns a BindEmailResult.
     */
    fun bindEmailToVkIdSync(accessToken: String, silentToken: String,
                               uuid: String, password: String, urlProvider: UrlProvider): BindEmailResult
    fun getVkIdEmailsList(silentToken: String, uuid: String, clientId: String, scope: String,
                          callback: ResponseCallback, urlProvider: UrlProvider)
    /**
     * Takes no token; the only input is the endpoint source.
     */
    fun getOauth2Esia(urlProvider: UrlProvider): Oauth2EsiaResponse
    fun getAuthEmailDataByVkId(preflightToken: String, email: String, tech: Int,
                               callback: ResponseCallback, urlProvider: UrlProvider)
}
