/*
 * Sends the access token and email to the social list endpoint, and turns the returned accounts
 * array into SocialAccount entries.
 */
package ru.pelraro.credentialsexchanger.data.network

import okhttp3.OkHttpClient
import org.json.JSONObject
import ru.pelraro.credentialsexchanger.data.entity.SocialAccount
import ru.pelraro.credentialsexchanger.data.network.urlprovider.UrlProvider

/**
 * Lists the social network accounts bound to a mail address.
 */
class GetSocialAccountsBindsToEmailRequest(
    client: OkHttpClient,
    accessToken: String,
    email: String,
    urlProvider: UrlProvider
) : BaseAsyncRequest(client) {

    override val host: String = urlProvider.getHost()
    override val baseUrl: String = urlProvider.getBaseUrl()
    override val endpoint: String = "api/v1/user/social/list"
    override val params: HashMap<String, Any> = hashMapOf(
        "access_token" to accessToken,
        "email" to email
    )

    override fun parseBody(responseBody: JSONObject): Response {
        val accounts = ArrayList<SocialAccount>()
        // A missing accounts array leaves the list empty.
        val jsonAccounts = responseBody.optJSONArray("accounts")
        if (jsonAccounts != null) {
            for (i in 0 until jsonAccounts.length()) {
                // Entries that are not objects are skipped, and a missing login or type becomes an
                // empty string.
                val jsonAccount = jsonAccounts.optJSONObject(i) ?: continue
                accounts.add(SocialAccount(jsonAccount.optString("login", ""), jsonAccount.optString("type", "")))
            }
        }
        // This parser never fails: any body, even one with no accounts, gives a Success.
        return GetAccountsBoundToEmailResponse.Success(accounts)
    }
}
