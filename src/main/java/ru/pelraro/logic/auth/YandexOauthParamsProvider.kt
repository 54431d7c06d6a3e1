package ru.pelraro.logic.auth

import android.content.Context
import com.my.mail.R
import ru.pelraro.OauthParams
import ru.pelraro.auth.OauthParamsProvider
import ru.pelraro.utils.buildUri

/**
 * Yandex's sign-in page, with the client id that the app's provider gives the account type. Yandex
 * gives the access token on its page (YandexOAuthLoginRequest), so there is no token server.
 */
class YandexOauthParamsProvider(private val clients: OauthParamsProvider) : OauthParamsProvider() {

    override fun getOauthParams(accountType: String, context: Context): OauthParams = OauthParams.Builder()
            .setClientId(clients.getOauthParams(accountType, context).clientId)
            .setAuthorizationEndpointUri(context.buildUri(R.string.for_yandex_web_server_scheme, R.string.for_yandex_web_server_host, "/authorize"))
            .setRedirectUri(context.buildUri(R.string.for_yandex_web_server_scheme, R.string.for_yandex_web_redirect_host, "/cb/ya"))
            .setScope("mail:imap_full mail:smtp")
            .build()
}
