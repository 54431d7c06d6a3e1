/*
 * Carries an object id and two URLs, built from a JSON object by parse or rebuilt from a Parcel by
 * CREATOR. The Parcel constructor must read in the same order writeToParcel writes: the long
 * first, then originalUrl, then viewUrl.
 */
package com.vk.superapp.api.dto.widgets.actions

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

data class WebButtonContext(
    val objectId: Long,
    val originalUrl: String?,
    val viewUrl: String?
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(objectId)
        parcel.writeString(originalUrl)
        parcel.writeString(viewUrl)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<WebButtonContext> {

        /**
         * A missing object_id gives 0, and optString gives non-null defaults, so parsed URLs are
         * never null.
         */
        fun parse(json: JSONObject): WebButtonContext = WebButtonContext(
            objectId = json.optLong("object_id"),
            originalUrl = json.optString("original_url"),
            viewUrl = json.optString("view_url")
        )

        override fun createFromParcel(parcel: Parcel): WebButtonContext = WebButtonContext(parcel)
        override fun newArray(size: Int): Array<WebButtonContext?> = arrayOfNulls(size)
    }
}
