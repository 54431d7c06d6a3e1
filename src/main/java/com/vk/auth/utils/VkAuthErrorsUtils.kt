package com.vk.auth.utils

import android.content.Context
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.auth.common.R
import java.io.IOException

/** Turns the errors of auth requests into text for the user. */
object VkAuthErrorsUtils {

    /** An error as the user is shown it. */
    data class VkError(val text: String)

    /** True when [e], or what caused it, is a network failure rather than an answer of the server. */
    fun isIOError(e: Throwable): Boolean = e is IOException || e.cause is IOException

    /**
     * A network failure reads as such; an API error shows the server's message when it sent one;
     * anything else reads as the general auth error.
     */
    fun getDetailedError(context: Context, e: Throwable): VkError {
        val text = when {
            isIOError(e) -> context.getString(R.string.vk_auth_load_network_error)
            e is VKApiExecutionException && !e.errorMsg.isNullOrBlank() -> e.errorMsg
            else -> context.getString(R.string.vk_auth_error)
        }
        return VkError(text)
    }
}
