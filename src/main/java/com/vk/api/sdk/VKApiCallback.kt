package com.vk.api.sdk

/** What an API call started in the background reports back: its result, or why it failed. */
interface VKApiCallback<in T> {

    fun success(result: T)

    fun fail(error: Exception)
}
