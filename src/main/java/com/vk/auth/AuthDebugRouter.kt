/*
 * Contract for opening a debug route from a given Android Context.
 */
package com.vk.auth

import android.content.Context

interface AuthDebugRouter {
    fun go(context: Context)
}
