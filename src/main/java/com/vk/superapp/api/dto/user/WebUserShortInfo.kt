/*
 * Short user profile: id, first and last name, female flag, closed-profile flags, photo and an
 * optional city. The parse method builds one from a JSON user object. The writeToParcel method and
 * the Parcel constructor pass it between Android components, reading fields in exactly the order
 * they were written. The equals and hashCode methods both cover all eight fields.
 */
package com.vk.superapp.api.dto.user

import android.os.Parcel
import android.os.Parcelable
import com.vk.dto.common.id.UserId
import com.vk.dto.common.id.toUserId
import com.vk.superapp.api.dto.app.WebImage
import org.json.JSONObject
import kotlin.jvm.JvmStatic

data class WebUserShortInfo(
    val id: UserId,
    val firstName: String,
    val lastName: String,
    val isFemale: Boolean,
    val isClosed: Boolean,
    val canAccessClosed: Boolean,
    val photo: WebImage,
    val city: String?
) : Parcelable {

    /**
     * This must mirror writeToParcel's order. Booleans come back as bytes, with any nonzero value
     * meaning true. Only city may be null; a null read of any other field fails at !!.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(UserId::class.java.classLoader)!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readParcelable(WebImage::class.java.classLoader)!!,
        parcel.readString()
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WebUserShortInfo) return false

        if (id != other.id) return false
        if (firstName != other.firstName) return false
        if (lastName != other.lastName) return false
        if (isFemale != other.isFemale) return false
        if (isClosed != other.isClosed) return false
        if (canAccessClosed != other.canAccessClosed) return false
        if (photo != other.photo) return false
        if (city != other.city) return false

        return true
    }

    /**
     * Returns user's name.
     */
    val fullName: String get() = if (lastName.isEmpty()) firstName else "$firstName $lastName"

    /**
     * Uses the usual 31-multiplier combination. Booleans add 1 or 0 and a null city adds 0, so
     * equal objects give equal hashes.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + firstName.hashCode()
        result = 31 * result + lastName.hashCode()
        result = 31 * result + (if (isFemale) 1 else 0)
        result = 31 * result + (if (isClosed) 1 else 0)
        result = 31 * result + (if (canAccessClosed) 1 else 0)
        result = 31 * result + photo.hashCode()
        result = 31 * result + (city?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "WebUserShortInfo(id=$id, firstName=$firstName, lastName=$lastName, isFemale=$isFemale, isClosed=$isClosed, canAccessClosed=$canAccessClosed, photo=$photo, city=$city)"
    }

    /**
     * 0 means the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The id is written with flags 0, while the photo receives the caller's flags.
        parcel.writeParcelable(id, 0)
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeByte(if (isFemale) 1 else 0)
        parcel.writeByte(if (isClosed) 1 else 0)
        parcel.writeByte(if (canAccessClosed) 1 else 0)
        parcel.writeParcelable(photo, flags)
        parcel.writeString(city)
    }

    companion object CREATOR : Parcelable.Creator<WebUserShortInfo> {

        @JvmStatic
        fun parse(json: JSONObject): WebUserShortInfo {
            return WebUserShortInfo(
                id = json.getLong("id").toUserId(),
                firstName = json.getString("first_name"),
                lastName = json.getString("last_name"),
                isFemale = json.optInt("sex") == 1,
                isClosed = json.optBoolean("is_closed"),
                canAccessClosed = json.optBoolean("can_access_closed"),
                photo = WebImage.parse("photo_", json),
                city = json.optJSONObject("city")?.optString("title")
            )
        }

        override fun createFromParcel(parcel: Parcel): WebUserShortInfo {
            return WebUserShortInfo(parcel)
        }

        /**
         * Parcelable.Creator needs this to build typed arrays; every slot starts as null.
         */
        override fun newArray(size: Int): Array<WebUserShortInfo?> {
            return arrayOfNulls(size)
        }
    }
}
