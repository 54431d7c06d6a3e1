/*
 * Builds a synchronous request to api/v1/oauth2/esia with mobile=1 and reads "redirect_url" from
 * the reply into Oauth2EsiaResponse.Success. baseUrl and host are getters, so each read asks the
 * UrlProvider again.
 */
package ru.pelraro.credentialsexchanger.data.network

import okhttp3.OkHttpClient
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.credentialsexchanger.data.network.urlprovider.UrlProvider

class Oauth2EsiaRequest(
    client: OkHttpClient,
    private val urlProvider: UrlProvider
) : BaseSyncRequest(client) {

    override val params = HashMap<String, Any>()

    init {
        params["mobile"] = 1
    }

    override fun parseBody(responseBody: JSONObject): Response {
        return try {
            val redirectUrl = responseBody.getString("redirect_url")
            Oauth2EsiaResponse.Success(redirectUrl)
        } catch (e: JSONException) {
            // A missing or non-string redirect_url becomes Fail here instead of an exception. If
            // the exception has no message, a fixed text is used.
            Oauth2EsiaResponse.Fail(e.message ?: "Oauth2EsiaRequest JSONException")
        }
    }

    override val baseUrl: String
        get() = urlProvider.getApiUrl()

    override val endpoint: String
        get() = "api/v1/oauth2/esia"

    override val host: String
        get() = urlProvider.getHost()
}
