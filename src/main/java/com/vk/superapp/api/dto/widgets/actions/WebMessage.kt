/*
 * Holds a message's text, payload and confirmation flag, built from a JSON object by parse or
 * rebuilt from a Parcel by CREATOR. The flag travels in the Parcel as an int, 1 for true and 0 for
 * false. Reads must follow the write order: text, payload, then the flag.
 */
package com.vk.superapp.api.dto.widgets.actions

import android.os.Parcel
import android.os.Parcelable
import com.vk.core.extensions.toInt
import org.json.JSONObject

data class WebMessage(
    val text: String?,
    val payload: String?,
    val showConfirmation: Boolean
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() == 1
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        parcel.writeString(payload)
        parcel.writeInt(if (showConfirmation) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<WebMessage> {

        fun parse(json: JSONObject): WebMessage {
            val text = json.optString("text")
            val payload = json.optString("payload")
            // The flag is false when the key is absent; optString above gives non-null defaults
            // for text and payload.
            val showConfirmation = json.optBoolean("show_confirmation", false)

            return WebMessage(text, payload, showConfirmation)
        }

        override fun createFromParcel(parcel: Parcel): WebMessage = WebMessage(parcel)
        override fun newArray(size: Int): Array<WebMessage?> = arrayOfNulls(size)
    }
}
