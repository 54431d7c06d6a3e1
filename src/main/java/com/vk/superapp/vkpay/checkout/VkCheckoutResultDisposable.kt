package com.vk.superapp.vkpay.checkout

/** Stops an observer from hearing further checkout results. */
fun interface VkCheckoutResultDisposable {
    fun dispose()
}
