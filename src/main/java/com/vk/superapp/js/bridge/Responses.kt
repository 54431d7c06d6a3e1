package com.vk.superapp.js.bridge

import com.google.gson.annotations.SerializedName

/** Parts of the bridge's responses that several events share. */
interface Responses {

    /** A client error: its type, the data that describes it and the request id it answers. */
    data class ClientError(
        @SerializedName("error_type") val errorType: String,
        @SerializedName("error_data") val errorData: Any?,
        @SerializedName("request_id") val requestId: String? = null,
    )
}
