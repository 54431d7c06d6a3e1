/*
 * Holds a web app's splash screen settings (a URL, a background colour string and an animation
 * flag) and moves them between JSON, Android parcels and Kotlin code. parse is lenient: missing
 * keys give empty strings and false rather than an error. The parcel constructor must read the
 * fields in the same order writeToParcel writes them: url, backgroundColor, then one byte for
 * isAnimated.
 */
package com.vk.superapp.api.dto.app

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmStatic
import org.json.JSONObject

data class WebAppSplashScreen(
    val url: String,
    val backgroundColor: String,
    val isAnimated: Boolean
) : Parcelable {

    /**
     * A null string in the parcel becomes an empty string, and any nonzero byte reads back as
     * true.
     */
    constructor(parcel: Parcel) : this(
        url = parcel.readString() ?: "",
        backgroundColor = parcel.readString() ?: "",
        isAnimated = parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(backgroundColor)
        // A Boolean is written as one byte, 1 or 0.
        parcel.writeByte(if (isAnimated) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WebAppSplashScreen> {

        override fun createFromParcel(parcel: Parcel): WebAppSplashScreen {
            return WebAppSplashScreen(parcel)
        }

        override fun newArray(size: Int): Array<WebAppSplashScreen?> {
            return arrayOfNulls(size)
        }

        @JvmStatic
        fun parse(jsonObject: JSONObject): WebAppSplashScreen {
            val url = jsonObject.optString("url", "")
            val backgroundColor = jsonObject.optString("background_color", "")
            val isAnimated = jsonObject.optBoolean("is_animated", false)
            return WebAppSplashScreen(url, backgroundColor, isAnimated)
        }
    }
}
