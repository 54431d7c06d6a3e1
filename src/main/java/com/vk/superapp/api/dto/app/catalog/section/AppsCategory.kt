package com.vk.superapp.api.dto.app.catalog.section

import android.os.Parcel
import android.os.Parcelable
import com.vk.superapp.api.dto.app.WebImage
import org.json.JSONObject

/**
 * A category of the mini-app catalog: the section it opens, its title and logo, and the track code
 * of the catalog section it was shown in.
 */
data class AppsCategory(
    val sectionId: String,
    val title: String,
    val logo: WebImage?,
    val sectionTrackCode: String
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readParcelable(WebImage::class.java.classLoader),
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(sectionId)
        parcel.writeString(title)
        parcel.writeParcelable(logo, flags)
        parcel.writeString(sectionTrackCode)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AppsCategory> = object : Parcelable.Creator<AppsCategory> {
            override fun createFromParcel(parcel: Parcel): AppsCategory = AppsCategory(parcel)

            override fun newArray(size: Int): Array<AppsCategory?> = arrayOfNulls(size)
        }

        /** "section_id" and "title" are required; the logo comes from the "logo" image array when there is one. */
        fun parse(json: JSONObject, sectionTrackCode: String): AppsCategory = AppsCategory(
            sectionId = json.getString("section_id"),
            title = json.getString("title"),
            logo = json.optJSONArray("logo")?.let { WebImage.parse(it) },
            sectionTrackCode = sectionTrackCode
        )
    }
}
