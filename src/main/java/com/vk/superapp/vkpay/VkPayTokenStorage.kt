package com.vk.superapp.vkpay

import android.content.Context
import com.vk.superapp.SuperappBrowserCore

/**
 * The payment service's token of the user, kept in the app's private preferences and handed to
 * the payment page after the user proves who they are. The payment service is not rebuilt here:
 * nothing saves a token, so there is none to hand out.
 */
object VkPayTokenStorage {

    private const val PREFS = "vk_pay_token"
    private const val KEY_AUTH_TOKEN = "auth_token"

    /** The kept token; null when there is none. */
    fun getAuthToken(): String? =
        SuperappBrowserCore.applicationContext
            .getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .getString(KEY_AUTH_TOKEN, null)
}
