package ru.pelraro.credentialsexchanger.data.network

import okhttp3.OkHttpClient
import org.json.JSONObject
import ru.pelraro.credentialsexchanger.data.AnalyticsHolder
import ru.pelraro.credentialsexchanger.data.network.urlprovider.UrlProvider

/**
 * Asks whether the signed-in account (its access token) is bound to a VK ID, and gets the VK
 * token and id when it is.
 */
class GetVkAuthRequest(
    client: OkHttpClient,
    accessToken: String,
    urlProvider: UrlProvider
) : BaseAsyncRequest(client) {

    override val host: String = urlProvider.getHost()
    override val baseUrl: String = urlProvider.getBaseUrl()
    override val endpoint: String = "jsapi/vk/auth"
    override val params: HashMap<String, Any> = hashMapOf("access_token" to accessToken)

    override fun parseBody(responseBody: JSONObject): Response {
        val vkToken = responseBody.optString("vk_access_token", "")
        val vkId = responseBody.optString("vk_login", "").filter { it.isDigit() }
        return if (vkToken.isNotEmpty() && vkId.isNotEmpty()) {
            AnalyticsHolder.getAnalytics()?.getVkAuthSuccess()
            VkAuthResponse.SuccessLinkExists(vkToken, vkId)
        } else {
            AnalyticsHolder.getAnalytics()?.getVkAuthFail()
            VkAuthResponse.SuccessLinkNotExists()
        }
    }
}
