/*
 * Carries one greeting line across parcels by hand: writeToParcel stores the text, the Parcel
 * constructor reads it back, and the CREATOR companion rebuilds messages and also parses them from
 * JSON.
 */
package com.vk.superapp.ui.widgets

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

/** One line of the assistant widget's greeting. */
data class WidgetMessage(val text: String) : Parcelable {

    /**
     * The !! holds because writeToParcel only ever writes the non-null text.
     */
    constructor(parcel: Parcel) : this(parcel.readString()!!)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<WidgetMessage> {
        override fun createFromParcel(parcel: Parcel): WidgetMessage = WidgetMessage(parcel)

        override fun newArray(size: Int): Array<WidgetMessage?> = arrayOfNulls(size)

        /** A message without text is dropped (null). */
        fun parse(json: JSONObject): WidgetMessage? =
            json.optString("text").ifEmpty { null }?.let(::WidgetMessage)
    }
}
