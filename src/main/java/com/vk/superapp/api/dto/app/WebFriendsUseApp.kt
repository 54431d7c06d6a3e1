/*
 * Holds a description and a list of ProfileItem values, built from JSON by parse or restored from
 * a Parcel through CREATOR. writeToParcel writes the description and then the typed list, and the
 * parcel constructor reads them back in that same order, using ProfileItem.CREATOR for the list
 * entries. parse is strict about its keys and throws JSONException when "description" or "items"
 * is absent.
 */
package com.vk.superapp.api.dto.app

import android.os.Parcel
import android.os.Parcelable
import com.vk.superapp.api.dto.app.catalog.footer.ProfileItem
import kotlin.jvm.JvmField
import org.json.JSONException
import org.json.JSONObject

data class WebFriendsUseApp(
    val description: String,
    val profiles: List<ProfileItem>,
) : Parcelable {

    constructor(parcel: Parcel) : this(
        description = parcel.readString()!!,
        profiles = parcel.createTypedArrayList(ProfileItem.CREATOR)!!
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(description)
        parcel.writeTypedList(profiles)
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<WebFriendsUseApp> {
            override fun createFromParcel(parcel: Parcel): WebFriendsUseApp {
                return WebFriendsUseApp(parcel)
            }

            override fun newArray(size: Int): Array<WebFriendsUseApp?> {
                return arrayOfNulls(size)
            }
        }

        @Throws(JSONException::class)
        fun parse(json: JSONObject): WebFriendsUseApp {
            val description = json.getString("description")
            // Entries that are not JSON objects are skipped
            val profiles = json.getJSONArray("items")?.let { items ->
                val result = ArrayList<ProfileItem>(items.length())
                // For items [{…}, 5, {…}], the loop yields two profiles, and the result list may
                // be shorter than its initial capacity.
                for (i in 0 until items.length()) {
                    items.optJSONObject(i)?.let { result.add(ProfileItem.parse(it)) }
                }
                result
            } ?: emptyList()
            return WebFriendsUseApp(description, profiles)
        }
    }
}
