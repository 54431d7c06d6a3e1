package com.vk.oauth

import android.content.Context

/** The sign-in services' client values that the app declares as string resources, found by name. */
internal object OAuthResources {

    /** The string resource [name] of the app; empty when the app declares none. */
    fun string(context: Context, name: String): String {
        val id = context.resources.getIdentifier(name, "string", context.packageName)
        return if (id == 0) "" else context.getString(id)
    }
}
