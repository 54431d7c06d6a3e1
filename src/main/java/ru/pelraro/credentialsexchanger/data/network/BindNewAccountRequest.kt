/*
 * Sends a given token to a fixed bind-init endpoint on the UrlProvider's hosts and turns the reply
 * into a success holding the returned token or a failure. A missing or empty token field takes the
 * failure branch, because optString defaults to an empty string. Each outcome is reported to
 * analytics when an analytics object is set.
 */
package ru.pelraro.credentialsexchanger.data.network

import okhttp3.OkHttpClient
import org.json.JSONObject
import ru.pelraro.credentialsexchanger.data.AnalyticsHolder
import ru.pelraro.credentialsexchanger.data.network.urlprovider.UrlProvider

class BindNewAccountRequest(
        client: OkHttpClient,
        token: String,
        urlProvider: UrlProvider
) : BaseAsyncRequest(client) {

    override val host: String = urlProvider.getHost()
    override val baseUrl: String = urlProvider.getApiHost()
    override val endpoint: String = "api/v2/account/social/bind/init"
    override val params: HashMap<String, Any> = hashMapOf("token" to token)


    override fun parseBody(responseBody: JSONObject): Response {

        val t = responseBody.optString("token", "")

        return if (t.isNotEmpty()) {
            AnalyticsHolder.getAnalytics()?.bindNewAccountSuccess()
            BindNewAccountResponse.Success(t)
        } else {
            AnalyticsHolder.getAnalytics()?.bindNewAccountFail()
            Response.Fail("Bind token not exist")
        }
    }
}
