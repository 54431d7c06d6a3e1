/*
 * Pairs a user id with a photo so that profile lists can be parsed from JSON and parcelled inside
 * the stack types. The parcel constructor reads the long and then the WebImage, matching
 * writeToParcel, and it uses WebImage's class loader to rebuild the photo.
 */
package com.vk.superapp.api.dto.app.catalog.footer

import android.os.Parcel
import android.os.Parcelable
import com.vk.superapp.api.dto.app.WebImage
import org.json.JSONObject

data class ProfileItem(
    val userId: Long,
    val photo: WebImage,
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readParcelable(WebImage::class.java.classLoader)!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(userId)
        parcel.writeParcelable(photo, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProfileItem> = object : Parcelable.Creator<ProfileItem> {
            override fun createFromParcel(parcel: Parcel): ProfileItem {
                return ProfileItem(parcel)
            }

            override fun newArray(size: Int): Array<ProfileItem?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Both "object_id" and "items" are required, and the whole items array is handed to
         * WebImage.parse as the photo.
         */
        fun parse(json: JSONObject): ProfileItem {
            return ProfileItem(
                userId = json.getLong("object_id"),
                photo = WebImage.parse(json.getJSONArray("items"))
            )
        }
    }
}
