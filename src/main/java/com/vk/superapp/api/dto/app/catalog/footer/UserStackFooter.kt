/*
 * A footer variant holding a captioned stack of user profiles, which SectionFooter.parse chooses
 * for the "user_stack" type. parse reads "description" and the object entries of "items". The
 * parcel constructor reads the string and then the ProfileItem list, in the same order
 * writeToParcel writes them.
 */
package com.vk.superapp.api.dto.app.catalog.footer

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

data class UserStackFooter(
    val description: String,
    val profiles: List<ProfileItem>,
) : SectionFooter(SectionFooter.USER_STACK_TYPE) {

    /**
     * Reading starts directly with description, because writeToParcel writes no type string first.
     * The type is supplied by the superclass constructor argument instead.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.createTypedArrayList(ProfileItem.CREATOR)!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The type is fixed, so only the fields read back by the parcel constructor are written
        parcel.writeString(description)
        parcel.writeTypedList(profiles)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserStackFooter> = object : Parcelable.Creator<UserStackFooter> {
            override fun createFromParcel(parcel: Parcel): UserStackFooter {
                return UserStackFooter(parcel)
            }

            override fun newArray(size: Int): Array<UserStackFooter?> {
                return arrayOfNulls(size)
            }
        }

        fun parse(payload: JSONObject): UserStackFooter {
            // A missing "description" or "items" key throws JSONException.
            val description = payload.getString("description")
            // Entries that are not JSON objects are skipped
            val profiles = payload.getJSONArray("items")?.let { array ->
                val list = ArrayList<ProfileItem>(array.length())
                // Of entries like [obj, null, obj], only the two objects become ProfileItems, in
                // order.
                for (i in 0 until array.length()) {
                    array.optJSONObject(i)?.let { list.add(ProfileItem.parse(it)) }
                }
                list
            }
            return UserStackFooter(
                description = description,
                profiles = profiles.orEmpty()
            )
        }
    }
}
