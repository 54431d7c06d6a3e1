package com.vk.oauth.ok

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.vk.oauth.OAuthBrowserActivity

/** Stand-in for the OK sign-in library (not served): the OK sign-in: opens OK's authorize page for the app and answers with the code OK redirects with. */
class VkOkAuthActivity : OAuthBrowserActivity() {

    override fun authorizeUri(): Uri = Uri.parse(AUTHORIZE_URL).buildUpon()
        .appendQueryParameter("client_id", intent.getStringExtra(EXTRA_APP_ID).orEmpty())
        .appendQueryParameter("redirect_uri", intent.getStringExtra(EXTRA_REDIRECT_URL).orEmpty())
        .appendQueryParameter("response_type", "code")
        .appendQueryParameter("layout", "m")
        .build()

    companion object {
        /** The request code of the OK sign-in's activity result. */
        const val REQUEST_CODE = 22890

        private const val AUTHORIZE_URL = "https://connect.ok.example/oauth/authorize"
        private const val EXTRA_APP_ID = "app_id"
        private const val EXTRA_APP_KEY = "app_key"
        private const val EXTRA_REDIRECT_URL = "redirect_url"

        /** Starts the OK sign-in of app [appId] ([appKey]) over [activity]; OK answers at [redirectUrl]. */
        fun startAuth(activity: Activity, appId: String, appKey: String, redirectUrl: String) {
            val intent = Intent(activity, VkOkAuthActivity::class.java)
                .putExtra(EXTRA_APP_ID, appId)
                .putExtra(EXTRA_APP_KEY, appKey)
                .putExtra(EXTRA_REDIRECT_URL, redirectUrl)
            activity.startActivityForResult(intent, REQUEST_CODE)
        }
    }
}
