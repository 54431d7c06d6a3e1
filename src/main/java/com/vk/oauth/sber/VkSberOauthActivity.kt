package com.vk.oauth.sber

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.vk.oauth.OAuthBrowserActivity
import java.util.UUID

/** Stand-in for the Sber ID sign-in library (not served): the Sber ID sign-in: opens Sber ID's authorize page and answers with the code it redirects with. */
class VkSberOauthActivity : OAuthBrowserActivity() {

    override fun authorizeUri(): Uri = Uri.parse(AUTHORIZE_URL).buildUpon()
        .appendQueryParameter("client_id", VkSberOauthManager.getCliendId(this))
        .appendQueryParameter("redirect_uri", VkSberOauthManager.getRedirectUri(this))
        .appendQueryParameter("response_type", "code")
        .appendQueryParameter("scope", "openid name mobile")
        .appendQueryParameter("nonce", intent.getStringExtra(EXTRA_NONCE).orEmpty())
        .appendQueryParameter("state", UUID.randomUUID().toString())
        .build()

    companion object {
        private const val AUTHORIZE_URL = "https://online.sberbank.example/CSAFront/oidc/authorize.do"
        private const val EXTRA_NONCE = "nonce"

        /** Starts the Sber ID sign-in over [activity] with the server's [nonce]; the answer comes with [requestCode]. */
        fun startForResult(activity: Activity, requestCode: Int, nonce: String) {
            activity.startActivityForResult(
                Intent(activity, VkSberOauthActivity::class.java).putExtra(EXTRA_NONCE, nonce),
                requestCode
            )
        }
    }
}
