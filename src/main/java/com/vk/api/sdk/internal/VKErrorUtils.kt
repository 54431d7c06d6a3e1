package com.vk.api.sdk.internal

import com.vk.api.sdk.exceptions.VKApiExecutionException
import org.json.JSONObject

object VKErrorUtils {

    /**
     * The error object of an answer ({"error_code":..,"error_msg":..}) as an exception of [method];
     * the object's other fields stay in [VKApiExecutionException.extra].
     */
    @JvmStatic
    fun parseSimpleError(errorJson: JSONObject, method: String?): VKApiExecutionException =
        VKApiExecutionException(
            code = errorJson.optInt("error_code", -1),
            apiMethod = method ?: errorJson.optString("method"),
            errorMsg = errorJson.optString("error_msg").ifEmpty { null },
            subcode = errorJson.optInt("error_subcode", -1),
            extra = errorJson
        )
}
