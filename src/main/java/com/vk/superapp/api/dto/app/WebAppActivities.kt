/*
 * Models an app event that is built from JSON and passed between components as a Parcel.
 * writeToParcel writes the fields in the same order that the Parcel constructor reads them back,
 * so the two must change together. CREATOR rebuilds objects through that constructor.
 */
package com.vk.superapp.api.dto.app

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

data class WebAppActivities(
    val activityId: String,  // Идентификатор события
    val name: String,        // Название события
    val icons: WebImage,     // Иконки события
    val badge: String?,      // Бейдж события
    val appId: Int           // Идентификатор приложения события
) : Parcelable {

    // Отсутствующие строки читаются как пустые
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readParcelable<WebImage>(WebImage::class.java.classLoader)!!,
        parcel.readString() ?: "",
        parcel.readInt()
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(s: Parcel, flags: Int) {
        s.writeString(activityId)
        s.writeString(name)
        // The icon read back must be non-null, because the reading constructor asserts it with !!.
        s.writeParcelable(icons, flags)
        s.writeString(badge)
        s.writeInt(appId)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<WebAppActivities> {
            override fun createFromParcel(parcel: Parcel): WebAppActivities = WebAppActivities(parcel)

            override fun newArray(size: Int): Array<WebAppActivities?> = arrayOfNulls(size)
        }

        @JvmStatic
        fun parse(json: JSONObject): WebAppActivities = parseActivity(json)

        /**
         * A missing badge or app_id falls back to optString's default or to 0, while a missing
         * activity_id or name throws; icon may reach WebImage's parser as null.
         */
        fun parseActivity(json: JSONObject) = WebAppActivities(
            activityId = json.getString("activity_id"),
            name = json.getString("name"),
            icons = WebImage.CREATOR.parse(json.optJSONArray("icon")),
            badge = json.optString("badge"),
            appId = json.optInt("app_id", 0)
        )
    }
}
