package com.vk.auth.main

import android.content.Context

/**
 * Gives the superapp token (SAT) that signs requests of the passport screens. The client that has
 * a source of such tokens sets its own manager; this default knows no source, so it gives no token
 * and the screens load the profile through the auth model instead.
 */
open class VkSuperappTokenManager(context: Context) {

    protected val appContext: Context = context.applicationContext

    /** The current token, or a new one with [forceNew]; null when there is none. */
    open fun getSuperappToken(forceNew: Boolean): String? = null

    /** The server refused [token]: it is not to be given again. */
    open fun onInvalidSuperappToken(token: String) = Unit
}
