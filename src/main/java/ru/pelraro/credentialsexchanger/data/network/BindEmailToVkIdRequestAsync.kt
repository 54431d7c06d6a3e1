/*
 * Posts the silent token, uuid, password, access token and ignore-errors flag to the silent
 * superapp endpoint, then extracts the VK access token and a numeric VK id from the reply. A
 * missing field is detected when its value equals the sentinel message that was passed in as its
 * default.
 */
package ru.pelraro.credentialsexchanger.data.network

import okhttp3.OkHttpClient
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.credentialsexchanger.data.network.urlprovider.UrlProvider

class BindEmailToVkIdRequestAsync(
    client: OkHttpClient,
    accessToken: String,
    silentToken: String,
    uuid: String,
    password: String,
    ignoreErrors: Int,
    urlProvider: UrlProvider
) : BaseAsyncRequest(client) {
    override val host: String = urlProvider.host
    override val baseUrl: String = urlProvider.baseUrl
    private val missingTokenMessage = "VK access token is null"
    private val missingLoginMessage = "VK login is null"
    override val endpoint: String = "jsapi/vk/superapp/silent"

    override val params: HashMap<String, Any> = hashMapOf<String, Any>().apply {
        put("silent_token", silentToken)
        put("uuid", uuid)
        put("password", password)
        put("access_token", accessToken)
        // ignoreErrors is sent through toString, so 1 becomes "1".
        put("ignore_errors", ignoreErrors)
    }

    override fun parseBody(responseBody: JSONObject): Response {
        try {
            val vkAccessToken = responseBody.optString("vk_access_token", missingTokenMessage)
            // Non-digits are stripped, so "id12345" becomes "12345"; the sentinel is kept
            // unchanged so the check below still sees a missing login.
            val vkId = responseBody.optString("vk_login", missingLoginMessage).let { login -> if (login != missingLoginMessage) login.filter { it.isDigit() } else missingLoginMessage }
            // This is null when there is no error object and 0 when that object lacks code_number.
            val errorCode = responseBody.optJSONObject("error")?.optInt("code_number", 0)
            return if (vkId != missingLoginMessage && vkAccessToken != missingTokenMessage) {
                BindEmailResponse.Success(vkAccessToken, vkId, errorCode)
            } else {
                BindEmailResponse.Fail("VkId = $vkId. VkAccessToken = $vkAccessToken")
            }
        } catch (ex: JSONException) {
            return BindEmailResponse.Fail(ex.message ?: "BindCurrentAccountRequest JSONException")
        }
    }
}
