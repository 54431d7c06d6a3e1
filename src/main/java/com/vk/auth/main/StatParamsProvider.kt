package com.vk.auth.main

/** Tells the stat sender whether a user is signed in, for the events it sends. */
internal object StatParamsProvider : () -> Boolean {
    override fun invoke(): Boolean = VkClientAuthLib.isLoggedIn
}
