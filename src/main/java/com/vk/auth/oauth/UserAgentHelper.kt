package com.vk.auth.oauth

import android.content.Context
import android.webkit.WebSettings

/** The user agent the device's web views send, which the sign-in pages and the kit's stats report. */
object UserAgentHelper {

    fun getUserAgent(context: Context): String = WebSettings.getDefaultUserAgent(context)
}
