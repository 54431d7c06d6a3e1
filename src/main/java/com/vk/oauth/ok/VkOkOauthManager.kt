package com.vk.oauth.ok

import android.content.Context
import com.vk.oauth.OAuthResources

/** Stand-in for the OK sign-in library (not served): the app's client values in the OK sign-in. */
object VkOkOauthManager {

    /** The app's id in OK: the string resource vk_odnoklassniki_app_id. */
    fun getAppId(context: Context): String = OAuthResources.string(context, "vk_odnoklassniki_app_id")

    /** Where OK sends its answer: the scheme VkOkAuthActivity takes. */
    fun getOkRedirectUri(): String = "okauth://ok"
}
