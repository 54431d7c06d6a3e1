/*
 * Holds a group's id, name, photo and closed value, built either from a JSON object or from a
 * Parcel. writeToParcel and the Parcel constructor must keep the same field order, or fields are
 * read back into the wrong members.
 */
package com.vk.superapp.api.dto.group

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class WebGroup : Parcelable {
    val id: Long
    var name: String
    var photo: String
    val closed: Int

    /**
     * Any positive closed value counts as closed. Zero or a negative value counts as open.
     */
    val isClosed: Boolean
        get() = closed > 0

    constructor(id: Long, name: String, photo: String, closed: Int) {
        this.id = id
        this.name = name
        this.photo = photo
        this.closed = closed
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeString(photo)
        parcel.writeInt(closed)
    }

    constructor(parcel: Parcel) {
        id = parcel.readLong()
        // A null string read here throws, so the name and photo must have been written as non-null
        // values.
        name = parcel.readString()!!
        photo = parcel.readString()!!
        closed = parcel.readInt()
    }

    companion object CREATOR : Parcelable.Creator<WebGroup> {
        override fun createFromParcel(parcel: Parcel): WebGroup {
            return WebGroup(parcel)
        }

        override fun newArray(size: Int): Array<WebGroup?> {
            return arrayOfNulls(size)
        }

        /**
         * Missing keys fall back to the org.json defaults, so a group without is_closed reads as
         * zero and is treated as open.
         */
        fun fromJson(gr: JSONObject): WebGroup {
            val id = gr.optLong("id")
            val name = gr.optString("name")
            val photo = gr.optString("photo_100")
            val closed = gr.optInt("is_closed")
            return WebGroup(id, name, photo, closed)
        }
    }
}
