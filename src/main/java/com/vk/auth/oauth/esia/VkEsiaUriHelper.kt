package com.vk.auth.oauth.esia

import android.content.Context
import android.net.Uri

/** Stand-in for the ESIA sign-in library (not served): builds the ESIA sign-in page's address from the signature the server made for it. */
object VkEsiaUriHelper {

    private const val HOST = "https://esia.example"
    private const val TEST_HOST = "https://esia-portal1.test.example"
    private const val PATH = "aas/oauth2/ac"

    /** The page of the app's client with the server's [secret] over [scope], [state] and [timestamp]. */
    fun buildUri(
        context: Context,
        secret: String,
        scope: String,
        state: String,
        timestamp: String,
        useTestDomain: Boolean
    ): Uri = Uri.parse(if (useTestDomain) TEST_HOST else HOST).buildUpon()
        .appendEncodedPath(PATH)
        .appendQueryParameter("client_id", VkEsiaOauthManager.getEsiaClientId(context))
        .appendQueryParameter("client_secret", secret)
        .appendQueryParameter("redirect_uri", VkEsiaOauthManager.getEsiaRedirectUrl(context))
        .appendQueryParameter("scope", scope)
        .appendQueryParameter("response_type", "code")
        .appendQueryParameter("state", state)
        .appendQueryParameter("timestamp", timestamp)
        .appendQueryParameter("access_type", "online")
        .build()
}
