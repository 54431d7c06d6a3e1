/*
 * Makes a share target parcelable by hand. writeToParcel writes the fields in a fixed order, and
 * the private constructor reads them back in that same order, so both must change together.
 */
package com.vk.superapp.bridges.dto

import android.os.Parcel
import android.os.Parcelable

/** Someone a link was shared with in a message: the user's id, names, photo and sex. */
data class WebTarget(
    val id: Long,
    val firstName: String,
    val lastName: String,
    val photoUrl: String?,
    val sex: Int
) : Parcelable {

    /**
     * Null names read back become empty strings, while a null photo url stays null.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty(),
        parcel.readString(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(photoUrl)
        parcel.writeInt(sex)
    }

    override fun describeContents(): Int = 0

    /**
     * The companion named CREATOR is what the Parcelable framework uses to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<WebTarget> {
        override fun createFromParcel(parcel: Parcel) = WebTarget(parcel)
        override fun newArray(size: Int) = arrayOfNulls<WebTarget>(size)
    }
}
