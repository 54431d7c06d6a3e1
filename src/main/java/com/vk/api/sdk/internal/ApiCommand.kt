package com.vk.api.sdk.internal

import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.exceptions.VKApiException
import java.io.IOException

/** One request to the API, run on the calling thread (it blocks) through an [VKApiManager]. */
abstract class ApiCommand<Result> {

    @Throws(InterruptedException::class, IOException::class, VKApiException::class)
    fun execute(manager: VKApiManager): Result = onExecute(manager)

    @Throws(InterruptedException::class, IOException::class, VKApiException::class)
    protected abstract fun onExecute(manager: VKApiManager): Result
}
