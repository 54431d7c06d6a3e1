/*
 * Builds Outlook OAuth settings for one account type. Only the client id is taken from the wrapped
 * provider; the endpoints, redirect and scopes are fixed here and built from string resources.
 */
package ru.pelraro.logic.auth

import android.content.Context
import com.my.mail.R
import ru.pelraro.OauthParams
import ru.pelraro.auth.OauthParamsProvider
import ru.pelraro.utils.buildUri

/** Outlook's sign-in page and token server, with the client id that the app's provider gives the account type. */
class MicrosoftOauthParamsProvider(private val clients: OauthParamsProvider) : OauthParamsProvider() {

    /**
     * The wrapped provider is asked again on every call. Both endpoints share the server scheme
     * and host resources and differ only in path, while the redirect keeps that scheme with its
     * own host resource. The offline_access scope asks Microsoft for a refresh token.
     */
    override fun getOauthParams(accountType: String, context: Context): OauthParams = OauthParams.Builder()
            .setClientId(clients.getOauthParams(accountType, context).clientId)
            .setAuthorizationEndpointUri(context.buildUri(R.string.for_outlook_web_server_scheme, R.string.for_outlook_web_server_host, "/common/oauth2/v2.0/authorize"))
            .setAccessTokenEndpointUri(context.buildUri(R.string.for_outlook_web_server_scheme, R.string.for_outlook_web_server_host, "/common/oauth2/v2.0/token"))
            .setRedirectUri(context.buildUri(R.string.for_outlook_web_server_scheme, R.string.for_outlook_web_redirect_host, "/cb/ms"))
            .setScope("openid email offline_access https://outlook.office.com/IMAP.AccessAsUser.All https://outlook.office.com/SMTP.Send")
            .build()
}
