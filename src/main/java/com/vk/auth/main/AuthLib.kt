package com.vk.auth.main

import java.util.concurrent.CopyOnWriteArrayList

/** The callbacks that hear the sign-in flows, in the order they were added. */
object AuthLib {

    private val callbacks = CopyOnWriteArrayList<AuthCallback>()

    fun addAuthCallback(callback: AuthCallback) {
        callbacks.addIfAbsent(callback)
    }

    fun removeAuthCallback(callback: AuthCallback) {
        callbacks.remove(callback)
    }

    /** Runs [action] for each callback; one may remove itself while it runs. */
    fun forEachCallback(action: (AuthCallback) -> Unit) {
        callbacks.forEach(action)
    }
}
