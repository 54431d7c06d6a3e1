package com.vk.api.external.anonymous

import android.content.Context

/** Has the anonymous token of the API signed by an app that can do it. */
interface VkTokenSigner {

    /** The signed token, or an empty string when no app signed it. */
    fun signToken(context: Context): String
}
