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

    private val baseUrl = urlProvider.getBaseUrl()
    private val apiHost = urlProvider.getApiHost()
    private val path = "api/v2/account/social/bind/init"
    /**
     * The bind token is the only parameter sent with this request.
     */
    private val body: HashMap<String, Any> = hashMapOf("token" to token)

    override fun getParams() = body

    override fun getBaseUrl() = apiHost

    override fun getEndpoint() = path

    override fun getHost() = baseUrl

    override fun parseBody(responseBody: JSONObject): Response {

        val t = responseBody.optString("token", "")

        // A missing "token" key and an empty value both default to "", so both end up as Fail and
        // report the failure event.
        return if (t.isNotEmpty()) {
            AnalyticsHolder.getAnalytics()?.bindNewAccountSuccess()
            BindNewAccountResponse.Success(t)
        } else {
            AnalyticsHolder.getAnalytics()?.bindNewAccountFail()
            Response.Fail("Bind token not exist")
        }
    }
}
