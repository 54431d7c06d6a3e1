/*
 * Defines the Gson-mapped JSON shapes for one bridge event: the incoming parameters with an
 * optional request id, a success response carrying a boolean result, a failure error, and the
 * platforms the event supports. The response's type is filled in by default, and setRequestId
 * returns a copy rather than changing the original.
 */
package com.vk.superapp.js.bridge.events

import com.google.gson.annotations.SerializedName
import com.vk.superapp.js.bridge.Objects
import com.vk.superapp.js.bridge.Responses

interface AddToHomeScreen : BaseEvent {
    data class Parameters(
        @SerializedName("request_id") val requestId: String? = null,
    ) : BaseEvent.Parameters

    data class Response(
        @SerializedName("type") val type: String = "VKWebAppAddToHomeScreenResult",
        @SerializedName("data") val data: Data,
    ) : BaseEvent.Response {
        data class Data(
            @SerializedName("result") val result: Boolean,
            @SerializedName("request_id") val requestId: String? = null,
        )

        /**
         * Copies both levels, so only the request id inside data changes; for example, result=true
         * with no id becomes result=true with the given id.
         */
        override fun setRequestId(requestId: String): BaseEvent.Response = copy(data = data.copy(requestId = requestId))
    }

    data class Error(
        @SerializedName("type") val type: String? = "VKWebAppAddToHomeScreenFailed",
        @SerializedName("data") val clientError: Responses.ClientError? = null,
    ) : BaseEvent.Error

    data class Platforms(
        @SerializedName("platforms_mobile_android_only") val platformsMobileAndroidOnly: Objects.PlatformsMobileAndroidOnly? = null,
    )
}
