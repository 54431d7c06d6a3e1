package com.vk.auth.main

import android.os.Looper
import com.vk.api.sdk.VKApiValidationHandler
import com.vk.api.sdk.chain.ChainArgs
import com.vk.api.sdk.exceptions.VKApiExecutionException

/**
 * Lets [handler] ask the user only from a background call: a call made on the main thread cannot
 * wait for the user's answer without freezing the screen, so its check fails as it came.
 */
internal class VkAuthValidationHandlerDecorator(private val handler: VKApiValidationHandler) : VKApiValidationHandler {

    override fun handle(error: VKApiExecutionException): ChainArgs? =
        if (Looper.myLooper() == Looper.getMainLooper()) null else handler.handle(error)
}
