/*
 * Sends the silent token, uuid, password, access token and ignore-errors value to the silent bind
 * endpoint, then reads back the VK token and VK id.
 */
package ru.pelraro.credentialsexchanger.data.network

import okhttp3.OkHttpClient
import org.json.JSONObject
import ru.pelraro.credentialsexchanger.data.network.urlprovider.UrlProvider

/**
 * The waiting form of BindEmailToVkIdRequestAsync: binds the mail account to the VK ID and gives
 * the VK token and id.
 */
class BindEmailToVkIdRequestSync(
    client: OkHttpClient,
    accessToken: String,
    silentToken: String,
    uuid: String,
    password: String,
    ignoreErrors: Int,
    urlProvider: UrlProvider
) : BaseSyncRequest(client) {

    override val host: String = urlProvider.getHost()
    override val baseUrl: String = urlProvider.getBaseUrl()
    override val endpoint: String = "jsapi/vk/superapp/silent"
    override val params: HashMap<String, Any> = hashMapOf(
        "silent_token" to silentToken,
        "uuid" to uuid,
        "password" to password,
        "access_token" to accessToken,
        "ignore_errors" to ignoreErrors
    )

    override fun parseBody(responseBody: JSONObject): Response {
        val vkToken = responseBody.optString("vk_access_token", "")
        // Non-digits are dropped from vk_login, so "id123" gives "123". A login with no digits
        // becomes empty and counts as a failure.
        val vkId = responseBody.optString("vk_login", "").filter { it.isDigit() }
        // This is null when the body has no error object, and 0 when that object lacks
        // code_number. It is passed along with a success.
        val errorCode = responseBody.optJSONObject("error")?.optInt("code_number", 0)
        return if (vkToken.isNotEmpty() && vkId.isNotEmpty()) {
            BindEmailResponseSync.Success(vkToken, vkId, errorCode)
        } else {
            // The message carries both values, so an empty one shows which field was missing.
            BindEmailResponseSync.Fail("VkId = $vkId. VkAccessToken = $vkToken")
        }
    }
}
