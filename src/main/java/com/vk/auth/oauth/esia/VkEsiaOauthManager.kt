package com.vk.auth.oauth.esia

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.vk.oauth.OAuthResources

/** Stand-in for the ESIA sign-in library (not served): the ESIA (Gosuslugi) sign-in: the app's client values and the start of the sign-in page. */
object VkEsiaOauthManager {

    /** The app's client id in ESIA: the string resource vk_esia_client_id. */
    fun getEsiaClientId(context: Context): String = OAuthResources.string(context, "vk_esia_client_id")

    /** Where ESIA sends its answer: the string resource vk_esia_redirect_url. */
    fun getEsiaRedirectUrl(context: Context): String = OAuthResources.string(context, "vk_esia_redirect_url")

    /** Opens the sign-in page [uri] (VkEsiaUriHelper.buildUri) in the browser; without one, [activity] ends. */
    fun startAuth(activity: Activity, uri: Uri) {
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: ActivityNotFoundException) {
            activity.finish()
        }
    }
}
