/*
 * Exchanges the preflight token, an email and a tech value for the sign-in data of that bound
 * account, and parses the answer into an EmailAccountModel.
 */
package ru.pelraro.credentialsexchanger.data.network

import okhttp3.OkHttpClient
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.credentialsexchanger.data.entity.EmailAccountModel
import ru.pelraro.credentialsexchanger.data.network.urlprovider.UrlProvider

/**
 * Gets what signing in to a mail address bound to the VK ID needs, by the preflight token of the
 * bound addresses' list.
 */
class GetAuthEmailDataByVKIDRequest(
    client: OkHttpClient,
    preflightToken: String,
    email: String,
    tech: Int,
    urlProvider: UrlProvider
) : BaseAsyncRequest(client) {

    override val host: String = urlProvider.getHost()
    /**
     * This request goes to the authorize service host, unlike the bind and list requests, which
     * use the account service host.
     */
    override val baseUrl: String = urlProvider.getApiUrl()
    override val endpoint: String = "jsapi/vk/preflight/auth"
    override val params: HashMap<String, Any> = hashMapOf(
        "token" to preflightToken,
        "email" to email,
        "tech" to tech
    )

    /**
     * Only the account object and its login are required; a missing one throws JSONException,
     * which is caught below. Every other field falls back to an empty string, false or 0.
     */
    override fun parseBody(responseBody: JSONObject): Response {
        return try {
            val account = responseBody.getJSONObject("account")
            // The VK id and token are read from the top level of the body, not from the account
            // object.
            AuthEmailDataResponse.Success(
                EmailAccountModel(
                    type = account.optString("type", ""),
                    login = account.getString("login"),
                    firstName = account.optString("first_name", ""),
                    lastName = account.optString("last_name", ""),
                    name = account.optString("name", ""),
                    image = account.optString("image", ""),
                    authUrl = account.optString("auth_url", ""),
                    isBlocked = account.optBoolean("is_blocked", false),
                    authError = account.optString("auth_error", ""),
                    blockReason = account.optString("block_reason", ""),
                    failUrl = account.optString("fail_url", ""),
                    vkId = responseBody.optLong("vk_user_id", 0L),
                    vkAccessToken = responseBody.optString("vk_token", "")
                )
            )
        } catch (e: JSONException) {
            // A parse failure becomes an Error result carrying the exception's message, with a
            // fixed text when the message is null, so callers get a response rather than an
            // exception.
            AuthEmailDataResponse.Error(e.message ?: "GetAuthEmailDataByVKIDRequest JSONException")
        }
    }
}
