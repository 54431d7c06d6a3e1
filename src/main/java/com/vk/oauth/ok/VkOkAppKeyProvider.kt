package com.vk.oauth.ok

import android.content.Context

/** Gives the app key of the client's application in the OK sign-in, which OAuth through OK needs. */
interface VkOkAppKeyProvider {

    fun getAppKey(context: Context): String
}
