/*
 * Implements the repository by building one request object per call around a shared OkHttpClient.
 * The client is built once in init with 30-second connect, write and read timeouts, plus
 * body-level logging when that is enabled. Callback-style methods pass the caller's
 * ResponseCallback to sendRequest. Blocking methods call executeSync, map a Response.Fail onto the
 * method's own Fail type and cast any other result to its Success type. The social bind type given
 * at construction is passed only to the mail-auth request.
 */
package ru.pelraro.credentialsexchanger.data

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import ru.pelraro.credentialsexchanger.core.BindEmailResult
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger
import ru.pelraro.credentialsexchanger.data.network.BindCurrentAccountRequest
import ru.pelraro.credentialsexchanger.data.network.BindCurrentAccountResponse
import ru.pelraro.credentialsexchanger.data.network.BindEmailResponseSync
import ru.pelraro.credentialsexchanger.data.network.BindEmailToVkIdRequestAsync
import ru.pelraro.credentialsexchanger.data.network.BindEmailToVkIdRequestSync
import ru.pelraro.credentialsexchanger.data.network.BindNewAccountRequest
import ru.pelraro.credentialsexchanger.data.network.GetAuthEmailDataByVKIDRequest
import ru.pelraro.credentialsexchanger.data.network.GetMailAuthRequest
import ru.pelraro.credentialsexchanger.data.network.GetSocialAccountsBindsToEmailRequest
import ru.pelraro.credentialsexchanger.data.network.GetVKIDEmailsListRequest
import ru.pelraro.credentialsexchanger.data.network.GetVkAuthRequest
import ru.pelraro.credentialsexchanger.data.network.MailAuthResponse
import ru.pelraro.credentialsexchanger.data.network.Oauth2EsiaRequest
import ru.pelraro.credentialsexchanger.data.network.Oauth2EsiaResponse
import ru.pelraro.credentialsexchanger.data.network.Response
import ru.pelraro.credentialsexchanger.data.network.ResponseCallback
import ru.pelraro.credentialsexchanger.data.network.urlprovider.UrlProvider

internal class CredentialsExchangerRepositoryImpl(
        isLoggingEnable: Boolean,
        private val socialAuthType: CredentialsExchanger.SocialBindType
) : CredentialsExchangerRepository {
    /**
     * Every request this instance creates shares this one client, so they use the same settings
     * and connection pool; it is assigned only in init.
     */
    private val httpClient: OkHttpClient

    init {
        val httpClientBuilder = OkHttpClient.Builder()

        // A logging interceptor is added only when enabled; at BODY level it writes each request
        // and response, including headers and full bodies, to the log.
        if (isLoggingEnable) {
            val loggingInterceptor = HttpLoggingInterceptor().apply {
                level = HttpLoggingInterceptor.Level.BODY
            }

            httpClientBuilder.addInterceptor(loggingInterceptor)
        }

        // The constants are Int seconds converted to Long for OkHttp, so 30 gives each phase a
        // 30-second limit before the call fails.
        httpClientBuilder
                .connectTimeout(CONNECT_TIMEOUT_CONST.toLong(), TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIMEOUT_CONST.toLong(), TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT_CONST.toLong(), TimeUnit.SECONDS)

        httpClient = httpClientBuilder.build()
    }

    override fun bindCurrentAccount(accessToken: String, silentToken: String, uuid: String, urlProvider: UrlProvider): BindCurrentAccountResponse {
        val requestResult = BindCurrentAccountRequest(httpClient, accessToken, silentToken, uuid, urlProvider).executeSync()
        // The request's executeSync must return either Response.Fail or
        // BindCurrentAccountResponse.Success, because every non-Fail result is cast to the latter
        // and any other type would throw ClassCastException.
        return when (requestResult) {
            is Response.Fail -> BindCurrentAccountResponse.Fail(requestResult.error)
            else -> requestResult as BindCurrentAccountResponse.Success
        }
    }

    override fun bindNewAccount(token: String, callback: ResponseCallback, urlProvider: UrlProvider) {
        BindNewAccountRequest(httpClient, token, urlProvider).sendRequest(callback)
    }

    override fun getSocialAccountsBindsToEmail(accessToken: String, email: String,
                                               callback: ResponseCallback, urlProvider: UrlProvider) {
        GetSocialAccountsBindsToEmailRequest(httpClient, accessToken, email, urlProvider).sendRequest(callback)
    }

    override fun bindEmailToVkId(accessToken: String, silentToken: String, uuid: String,
                                 password: String, callback: ResponseCallback, urlProvider: UrlProvider) {
        // Sends the fixed IDENTIFY_VK_ID_CONST (1) along with the credentials; bindEmailToVkIdSync
        // sends the same value.
        BindEmailToVkIdRequestAsync(httpClient, accessToken, silentToken, uuid, password, IDENTIFY_VK_ID_CONST, urlProvider)
                .sendRequest(callback)
    }

    override fun getVkAuth(accessToken: String, callback: ResponseCallback, urlProvider: UrlProvider) {
        GetVkAuthRequest(httpClient, accessToken, urlProvider).sendRequest(callback)
    }

    override fun getMailAuth(silentToken: String, uuid: String, clientId: String, urlProvider: UrlProvider): MailAuthResponse {
        // The scope here is always SCOPE_CONST, unlike getVkIdEmailsList, which takes its scope
        // from the caller. This is also the only request that receives socialAuthType.
        val requestResult = GetMailAuthRequest(
                httpClient,
                silentToken,
                uuid,
                clientId,
                SCOPE_CONST,
                urlProvider,
                socialAuthType
        ).executeSync()

        return when (requestResult) {
            is Response.Fail -> MailAuthResponse.Fail(requestResult.error)
            else -> requestResult as MailAuthResponse.Success
        }
    }

    override fun bindEmailToVkIdSync(accessToken: String, silentToken: String,
                                     uuid: String, password: String, urlProvider: UrlProvider): BindEmailResult {
        val requestResult = BindEmailToVkIdRequestSync(
                httpClient,
                accessToken,
                silentToken,
                uuid,
                password,
                IDENTIFY_VK_ID_CONST,
                urlProvider
        ).executeSync()

        // Success is matched on the base type and then cast to the sync-specific class; a Fail
        // may be the request's own (a network failure) and is read on the base type.
        return when (requestResult) {
            is Response.Success -> {
                // Unlike the other blocking methods, this one returns the public BindEmailResult,
                // passing on the token, id and error code from the success.
                with(requestResult as BindEmailResponseSync.Success) {
                    BindEmailResult.Success(vkToken, vkId, errorCode)
                }
            }
            is Response.Fail -> {
                with(requestResult) {
                    BindEmailResult.Fail(error)
                }
            }
            else -> {
                // Reached only for a result that is neither Response.Success nor Response.Fail; it
                // becomes a Fail carrying the generic ERROR_CONST message.
                BindEmailResult.Fail(ERROR_CONST)
            }
        }
    }

    override fun getVkIdEmailsList(silentToken: String, uuid: String, clientId: String, scope: String,
                                   callback: ResponseCallback, urlProvider: UrlProvider) {
        GetVKIDEmailsListRequest(
                httpClient,
                silentToken,
                uuid,
                clientId,
                scope,
                urlProvider
        ).sendRequest(callback)
    }

    override fun getAuthEmailDataByVkId(preflightToken: String, email: String, tech: Int, callback: ResponseCallback, urlProvider: UrlProvider) {
        GetAuthEmailDataByVKIDRequest(httpClient, preflightToken, email, tech, urlProvider).sendRequest(callback)
    }

    override fun getOauth2Esia(urlProvider: UrlProvider): Oauth2EsiaResponse {
        // Needs no token, only the endpoint from urlProvider; the result mapping matches that of
        // bindCurrentAccount.
        val requestResult = Oauth2EsiaRequest(httpClient, urlProvider).executeSync()
        return when (requestResult) {
            is Response.Fail -> Oauth2EsiaResponse.Fail(requestResult.error)
            else -> requestResult as Oauth2EsiaResponse.Success
        }
    }

    companion object {
        private const val CONNECT_TIMEOUT_CONST: Int = 30
        private const val WRITE_TIMEOUT_CONST: Int = 30
        private const val READ_TIMEOUT_CONST: Int = 30
        /**
         * A comma-separated scope list used only by getMailAuth.
         */
        private const val SCOPE_CONST: String = "email,phone,offline"
        private const val IDENTIFY_VK_ID_CONST: Int = 1
        /**
         * Used only by bindEmailToVkIdSync, when the result matches neither base response type.
         */
        private const val ERROR_CONST: String = "Unknown error"
    }
}
