package com.vk.auth.debug

import android.content.Context
import com.vk.auth.AuthDebugRouter

class AuthDebugRouterDecorator(private val authDebugRouter: AuthDebugRouter) : AuthDebugRouter {

    private var callCount = 0

    // Opens the debug router only on every fifth call
    override fun go(context: Context) {
        callCount++
        if (callCount >= 5) {
            authDebugRouter.go(context)
            // Resetting makes calls 5, 10, 15 and so on open the router.
            callCount = 0
        }
    }

    companion object

}
