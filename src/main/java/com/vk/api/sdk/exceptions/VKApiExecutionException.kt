package com.vk.api.sdk.exceptions

import org.json.JSONObject

/**
 * The API answered a call of [apiMethod] with an error: [code] (and [subcode], -1 where there is
 * none) and the server's message [errorMsg]; [extra] holds the error's other fields (captcha, ban info), if any.
 */
open class VKApiExecutionException(
    val code: Int,
    val apiMethod: String,
    val errorMsg: String? = null,
    val subcode: Int = -1,
    val extra: JSONObject? = null
) : VKApiException("api error $code in $apiMethod: $errorMsg") {

    /** Too many calls of the same kind in a short time. */
    fun isFloodError(): Boolean = code == ERROR_FLOOD

    companion object {
        const val ERROR_FLOOD = 9
    }
}
