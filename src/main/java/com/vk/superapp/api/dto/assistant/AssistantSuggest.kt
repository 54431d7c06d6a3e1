package com.vk.superapp.api.dto.assistant

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

/**
 * A reply the assistant widget suggests: [text] is shown, the rest is sent back when it is tapped.
 */
data class AssistantSuggest(
    val id: String,
    val text: String,
    val payload: String?,
    val type: String?,
    val callbackData: String?,
    val event: String?
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(text)
        parcel.writeString(payload)
        parcel.writeString(type)
        parcel.writeString(callbackData)
        parcel.writeString(event)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<AssistantSuggest> {
        override fun createFromParcel(parcel: Parcel): AssistantSuggest = AssistantSuggest(parcel)

        override fun newArray(size: Int): Array<AssistantSuggest?> = arrayOfNulls(size)

        /** Missing keys give an empty id or text and null for the rest, as the mapper does. */
        fun parse(json: JSONObject): AssistantSuggest = AssistantSuggest(
            id = json.optString("id"),
            text = json.optString("text"),
            payload = json.optString("payload").ifEmpty { null },
            type = json.optString("type").ifEmpty { null },
            callbackData = json.optString("callback_data").ifEmpty { null },
            event = json.optString("event").ifEmpty { null }
        )
    }
}
