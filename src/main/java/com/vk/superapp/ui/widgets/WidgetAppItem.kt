/*
 * Carries one widget app entry, built from a JSON object by parse or restored from a Parcel. The
 * Parcel constructor reads fields in the same order that writeToParcel writes them: title, badge,
 * appId, image, webViewUrl.
 */
package com.vk.superapp.ui.widgets

import android.os.Parcel
import android.os.Parcelable
import com.vk.superapp.api.dto.app.WebImage
import org.json.JSONException
import org.json.JSONObject

data class WidgetAppItem(
    val title: String,
    val badge: String?,
    val appId: Int,
    val image: WebImage,
    val webViewUrl: String?
) : Parcelable {

    /**
     * title and image are asserted non-null, so a null in either slot of the Parcel throws here.
     */
    constructor(parcel: Parcel) : this(
        title = parcel.readString()!!,
        badge = parcel.readString(),
        appId = parcel.readInt(),
        image = parcel.readParcelable<WebImage>(WebImage::class.java.classLoader)!!,
        webViewUrl = parcel.readString()
    )

    override fun describeContents(): Int = 0

    /**
     * Any change to this order must be matched in the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(title)
        writeString(badge)
        writeInt(appId)
        writeParcelable(image, flags)
        writeString(webViewUrl)
    }

    companion object CREATOR : Parcelable.Creator<WidgetAppItem> {
        override fun createFromParcel(parcel: Parcel) = WidgetAppItem(parcel)

        override fun newArray(size: Int): Array<WidgetAppItem?> = arrayOfNulls(size)

        /**
         * For a missing key, optString gives an empty string rather than null, so badge and
         * webViewUrl come out as "", and a missing app_id gives 0.
         */
        @Throws(JSONException::class)
        fun parse(json: JSONObject): WidgetAppItem? =
            WidgetAppItem(
                title = json.optString("title"),
                badge = json.optString("badge_text"),
                appId = json.optInt("app_id"),
                image = WebImage.parse(json.optJSONArray("images")),
                webViewUrl = json.optString("webview_url")
            )
    }
}
