/*
 * Declares the Gson-mapped payloads for an event that asks permission to receive messages from a
 * group. The parameters need a group id and can also carry a key, intents, subscription ids and a
 * request id. The other types are a boolean result response, a failure error and the platforms
 * descriptor.
 */
package com.vk.superapp.js.bridge.events

import com.google.gson.annotations.SerializedName
import com.vk.superapp.js.bridge.Objects
import com.vk.superapp.js.bridge.Responses

interface AllowMessagesFromGroup : BaseEvent {
    data class Parameters(
        @SerializedName("group_id") val groupId: Long,
        @SerializedName("key") val key: String? = null,
        @SerializedName("intents") val intents: List<String>? = null,
        @SerializedName("subscribe_ids") val subscribeIds: List<Int>? = null,
        @SerializedName("request_id") val requestId: String? = null,
    ) : BaseEvent.Parameters

    data class Response(
        @SerializedName("type") val type: String = "VKWebAppAllowMessagesFromGroupResult",
        @SerializedName("data") val data: Data,
    ) : BaseEvent.Response {
        data class Data(
            @SerializedName("result") val result: Boolean,
            @SerializedName("request_id") val requestId: String? = null,
        )

        /**
         * The request id is written under data, matching the nested request_id key, and is never
         * placed at the top level beside type.
         */
        override fun setRequestId(requestId: String): BaseEvent.Response = copy(data = data.copy(requestId = requestId))
    }

    data class Error(
        @SerializedName("type") val type: String? = "VKWebAppAllowMessagesFromGroupFailed",
        @SerializedName("data") val clientError: Responses.ClientError? = null,
    ) : BaseEvent.Error

    /**
     * Only the all-platforms key is declared, unlike the Android-only descriptor used by the
     * home-screen event.
     */
    data class Platforms(
        @SerializedName("platforms_all") val platformsAll: Objects.PlatformsAll? = null,
    )
}
