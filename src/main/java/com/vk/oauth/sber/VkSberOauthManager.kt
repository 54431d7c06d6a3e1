package com.vk.oauth.sber

import android.content.Context
import com.vk.oauth.OAuthResources

/** Stand-in for the Sber ID sign-in library (not served): the app's client values in the Sber ID sign-in. */
object VkSberOauthManager {

    /** The app's client id in Sber ID: the string resource vk_sber_client_id. */
    fun getCliendId(context: Context): String = OAuthResources.string(context, "vk_sber_client_id")

    /** Where Sber ID sends its answer: the string resource vk_sber_redirect_uri. */
    fun getRedirectUri(context: Context): String = OAuthResources.string(context, "vk_sber_redirect_uri")
}
