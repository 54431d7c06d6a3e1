/*
 * Builds Yahoo OAuth settings for one account type. Only the client id is taken from the wrapped
 * provider; the endpoints, redirect and scope are fixed here and built from string resources.
 */
package ru.pelraro.logic.auth

import android.content.Context
import com.my.mail.R
import ru.pelraro.OauthParams
import ru.pelraro.auth.OauthParamsProvider
import ru.pelraro.utils.buildUri

/** Yahoo's sign-in page and token server, with the client id that the app's provider gives the account type. */
class YahooOauthParamsProvider(private val clients: OauthParamsProvider) : OauthParamsProvider() {

    /**
     * The authorization and token endpoints share one scheme and host resource and differ only in
     * path, and the redirect keeps that scheme with a separate host resource. The scope string
     * holds space-separated values, as OAuth expects.
     */
    override fun getOauthParams(accountType: String, context: Context): OauthParams = OauthParams.Builder()
            .setClientId(clients.getOauthParams(accountType, context).clientId)
            .setAuthorizationEndpointUri(context.buildUri(R.string.for_yahoo_web_server_scheme, R.string.for_yahoo_web_server_host, "/oauth2/request_auth"))
            .setAccessTokenEndpointUri(context.buildUri(R.string.for_yahoo_web_server_scheme, R.string.for_yahoo_web_server_host, "/oauth2/get_token"))
            .setRedirectUri(context.buildUri(R.string.for_yahoo_web_server_scheme, R.string.for_yahoo_web_redirect_host, "/cb/yh"))
            .setScope("openid email mail-w")
            .build()
}
