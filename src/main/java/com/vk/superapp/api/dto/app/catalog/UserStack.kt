/*
 * Describes a captioned stack of user profiles, parsed from a JSON payload and passed across
 * Android components as a Parcelable. parse reads "description" and turns the object entries of
 * "items" into ProfileItems. The parcel constructor reads the string and then the typed list,
 * matching the order in writeToParcel.
 */
package com.vk.superapp.api.dto.app.catalog

import android.os.Parcel
import android.os.Parcelable
import com.vk.superapp.api.dto.app.catalog.footer.ProfileItem
import org.json.JSONObject

class UserStack(
    val description: String,
    val profiles: List<ProfileItem>,
) : Parcelable {

    /**
     * If the parcel yields a null string or list, the !! assertions throw NullPointerException.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.createTypedArrayList(ProfileItem.CREATOR)!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(description)
        parcel.writeTypedList(profiles)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserStack> = object : Parcelable.Creator<UserStack> {
            override fun createFromParcel(parcel: Parcel): UserStack {
                return UserStack(parcel)
            }

            override fun newArray(size: Int): Array<UserStack?> {
                return arrayOfNulls(size)
            }
        }

        fun parse(payload: JSONObject): UserStack {
            // A missing "description" or "items" key makes getString or getJSONArray throw
            // JSONException.
            val description = payload.getString("description")
            // Entries that are not JSON objects are skipped
            val profiles = payload.getJSONArray("items")?.let { array ->
                val list = ArrayList<ProfileItem>(array.length())
                // For items [obj, 5, obj], only two ProfileItems are added, and the list keeps
                // their original relative order.
                for (i in 0 until array.length()) {
                    array.optJSONObject(i)?.let { list.add(ProfileItem.parse(it)) }
                }
                list
            }
            return UserStack(
                description = description,
                profiles = profiles.orEmpty()
            )
        }
    }
}
