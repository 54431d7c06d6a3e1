package ru.pelraro.credentialsexchanger.data.network

import okhttp3.OkHttpClient
import org.json.JSONObject
import ru.pelraro.credentialsexchanger.data.AnalyticsHolder
import ru.pelraro.credentialsexchanger.data.network.urlprovider.UrlProvider

/**
 * Binds the account the user is signed in to (its access token) to the VK ID of the silent token,
 * and gets the VK token and id back.
 */
class BindCurrentAccountRequest(
    client: OkHttpClient,
    accessToken: String,
    silentToken: String,
    uuid: String,
    urlProvider: UrlProvider
) : BaseSyncRequest(client) {

    override val host: String = urlProvider.getHost()
    override val baseUrl: String = urlProvider.getBaseUrl()
    override val endpoint: String = "jsapi/vk/superapp/bind"
    override val params: HashMap<String, Any> = hashMapOf(
        "access_token" to accessToken,
        "silent_token" to silentToken,
        "uuid" to uuid
    )

    override fun parseBody(responseBody: JSONObject): Response {
        val vkToken = responseBody.optString("vk_access_token", "")
        val vkId = responseBody.optString("vk_login", "").filter { it.isDigit() }
        return if (vkToken.isNotEmpty() && vkId.isNotEmpty()) {
            AnalyticsHolder.getAnalytics()?.bindCurrentAccountSuccess()
            BindCurrentAccountResponse.Success(vkToken, vkId)
        } else {
            AnalyticsHolder.getAnalytics()?.bindCurrentAccountFail()
            Response.Fail("VK token or id not found")
        }
    }
}
