/*
 * Performs a synchronous exchange for VK or another social bind type and parses the reply into
 * tokens plus a list of accounts. The bind type, fixed at construction, picks both the endpoint
 * and the parameter set. parseBody reads the top-level tokens, then builds one Account per entry
 * of the accounts array. A JSON structure error becomes a failure response rather than being
 * thrown, and both outcomes are reported to analytics when it is set.
 */
package ru.pelraro.credentialsexchanger.data.network

import java.io.IOException
import okhttp3.OkHttpClient
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger
import ru.pelraro.credentialsexchanger.data.AnalyticsHolder
import ru.pelraro.credentialsexchanger.data.entity.Account
import ru.pelraro.credentialsexchanger.data.entity.AuthError
import ru.pelraro.credentialsexchanger.data.network.urlprovider.UrlProvider

class GetMailAuthRequest(
        client: OkHttpClient,
        silentToken: String,
        uuid: String,
        clientId: String,
        scope: String,
        urlProvider: UrlProvider,
        socialAuthType: CredentialsExchanger.SocialBindType
) : BaseSyncRequest(client) {

    /**
     * Kept so the success response returns the same silent token the request was made with; for
     * non-VK types it is also the value sent as state.
     */
    private val token: String = silentToken
    override val host: String = urlProvider.getHost()
    override val baseUrl: String = urlProvider.getApiHost()
    override val endpoint: String = if (socialAuthType == CredentialsExchanger.SocialBindType.VK) "jsapi/oauth2/vk" else "jsapi/oauth2/esia"
    /**
     * VK sends all five fields with tech fixed at 1; any other type reuses silentToken and uuid as
     * state and code, and leaves clientId and scope unused.
     */
    override val params: HashMap<String, Any> =
        if (socialAuthType == CredentialsExchanger.SocialBindType.VK) {
            hashMapOf(
                    "tech" to 1,
                    "silent_token" to silentToken,
                    "uuid" to uuid,
                    "client_id" to clientId,
                    "scope" to scope
            )
        } else {
            hashMapOf(
                    "state" to silentToken,
                    "code" to uuid
            )
        }


    @Throws(IOException::class)
    override fun parseBody(responseBody: JSONObject): Response {
        return try {
            val authDoubleToken = responseBody.optString("token", "")
            val vkToken = responseBody.optString("vk_token", "")
            // Non-digit characters are dropped, so "id123" becomes "123" and a missing id stays
            // empty.
            val vkId = responseBody.optString("vk_user_id", "").filter { it.isDigit() }

            // Unlike the optString reads, this throws JSONException when accounts is absent or not
            // an array, which fails the whole parse.
            val jsonAccounts = responseBody.getJSONArray("accounts")
            val accounts = ArrayList<Account>()
            for (i in 0 until jsonAccounts.length()) {
                val jsonAccount = jsonAccounts.getJSONObject(i)
                val image = jsonAccount.optString("image", "")
                val authUrl = jsonAccount.optString("auth_url", "")
                val type = jsonAccount.optString("type", "")
                val login = jsonAccount.optString("login", "")
                val name = jsonAccount.optString("name", "")
                val firstName = jsonAccount.optString("first_name", "")
                val lastName = jsonAccount.optString("last_name", "")
                val authError = jsonAccount.optString("auth_error", "")
                // Case-insensitive: "Blocked" maps to BLOCKED, an absent field to NONE, and any
                // other text to UNKNOWN.
                val errorType = when(authError.lowercase()) {
                    "" -> AuthError.NONE
                    "blocked" -> AuthError.BLOCKED
                    "2fa" -> AuthError.TWO_FA
                    else -> AuthError.UNKNOWN
                }
                val failUrl = jsonAccount.optString("fail_url", "")
                accounts.add(Account(image, authUrl, type, login, name, firstName, lastName, errorType, failUrl))
            }

            // A missing or non-numeric count or max falls back to 0 and does not fail the parse.
            val accountsCount = responseBody.optInt("count", 0)
            val maxAccounts = responseBody.optInt("max", 0)

            AnalyticsHolder.getAnalytics()?.getMailAuthSuccess()
            MailAuthResponse.Success(token, authDoubleToken, vkToken, vkId, accounts, accountsCount, maxAccounts)
        } catch (e: JSONException) {
            AnalyticsHolder.getAnalytics()?.getMailAuthFail()
            MailAuthResponse.Fail(e.message ?: "GetMailAuthRequest JSONException")
        }
    }
}
