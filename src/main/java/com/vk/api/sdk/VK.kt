package com.vk.api.sdk

import android.content.Context

/** The SDK's entry for the app's own settings. */
object VK {

    /** The app's client id as its resources give it (integer com_vk_sdk_AppId); missing, it throws Resources.NotFoundException. */
    @JvmStatic
    fun getAppId(context: Context): Int {
        val id = context.resources.getIdentifier("com_vk_sdk_AppId", "integer", context.packageName)
        return context.resources.getInteger(id)
    }
}
