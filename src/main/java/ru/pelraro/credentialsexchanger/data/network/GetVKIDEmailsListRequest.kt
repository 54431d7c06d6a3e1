/*
 * Builds the VK preflight request and parses its JSON reply into the emails bound to a VK ID. The
 * constructor copies the silent token, uuid, client id and scope into params, and reads the host
 * and API URL from the UrlProvider once, at construction. parseBody gives
 * ListOfBoundEmailsResponse.Success with the emails, the preflight token and the expiry when the
 * accounts array has entries. An empty array gives NoBoundEmails instead.
 */
package ru.pelraro.credentialsexchanger.data.network

import okhttp3.OkHttpClient
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.credentialsexchanger.data.entity.EmailBoundVKID
import ru.pelraro.credentialsexchanger.data.network.urlprovider.UrlProvider

class GetVKIDEmailsListRequest(
    client: OkHttpClient,
    silentToken: String,
    uuid: String,
    clientId: String,
    scope: String,
    urlProvider: UrlProvider
) : BaseAsyncRequest(client) {
    override val host: String = urlProvider.getHost()
    override val baseUrl: String = urlProvider.getApiUrl()
    override val endpoint: String = "jsapi/vk/preflight"
    override val params = HashMap<String, Any>()

    private val defaultType = "type_not_found"
    private val defaultEmail = "account_not_found"
    private val defaultPreflightToken = "preflight_token_not_found"
    private val timeoutMs = 30000

    init {
        params["silent_token"] = silentToken
        params["uuid"] = uuid
        params["client_id"] = clientId
        params["scope"] = scope
    }

    @Throws(JSONException::class)
    override fun parseBody(responseBody: JSONObject): Response {
        // A missing "accounts" key throws a JSONException, which the @Throws passes to the caller
        // rather than turning it into NoBoundEmails.
        val accounts = responseBody.getJSONArray("accounts")
        val preflightToken = responseBody.optString("token", defaultPreflightToken)
        // If "expires" is absent or not a number, 30000 is used.
        val expiresTime = responseBody.optInt("expires", timeoutMs)
        val emails = mutableListOf<EmailBoundVKID>()

        return if (accounts.length() > 0) {
            for (i in 0..(accounts.length() - 1)) {
                val account = accounts.getJSONObject(i)
                // A missing field becomes a placeholder string, so each array entry still yields
                // one EmailBoundVKID.
                val type = account.optString("type", defaultType)
                val email = account.optString("email", defaultEmail)
                emails.add(EmailBoundVKID(email, type))
            }
            ListOfBoundEmailsResponse.Success(emails, preflightToken, expiresTime)
        } else {
            ListOfBoundEmailsResponse.NoBoundEmails("There are not email-accounts bound with VK ID")
        }
    }
}
