package com.vk.api.sdk.utils

/**
 * Where an API call waits while the user passes a check on screen (a captcha): the screen
 * signals when the user answered or left, and the waiting call goes on.
 */
object VKValidationLocker {

    private val lock = Object()
    private var signalled = false

    /** Waits until the next [signal]. */
    @Throws(InterruptedException::class)
    fun await() {
        synchronized(lock) {
            signalled = false
            while (!signalled) lock.wait()
        }
    }

    fun signal() {
        synchronized(lock) {
            signalled = true
            lock.notifyAll()
        }
    }
}
