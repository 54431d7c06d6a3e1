/*
 * Describes the request, success and failure payloads of the recommend bridge event. A success
 * response is built without a request id and is given one afterwards through setRequestId.
 */
package com.vk.superapp.js.bridge.events

import com.google.gson.annotations.SerializedName
import com.vk.superapp.js.bridge.Responses

interface RecommendAction : BaseEvent {

    data class Parameters(

        @SerializedName("request_id")
        val requestId: String? = null

    ) : BaseEvent.Parameters

    data class Response(

        @SerializedName("type")
        val type: String = "VKWebAppRecommendResult",
        @SerializedName("data")
        val data: Data

    ) : BaseEvent.Response {

        /**
         * Returns a copy instead of mutating, and puts the id inside data so that it serializes as
         * data.request_id. The type field is left as it was.
         */
        override fun setRequestId(requestId: String): BaseEvent.Response {
            return copy(
                data = data.copy(
                    requestId = requestId
                )
            )
        }

        data class Data(

            @SerializedName("result")
            val result: Boolean,
            @SerializedName("request_id")
            val requestId: String? = null

        )

    }

    data class Error(

        @SerializedName("type")
        val type: String? = "VKWebAppRecommendFailed",
        @SerializedName("data")
        val clientError: Responses.ClientError? = null
    ) : BaseEvent.Error
}
