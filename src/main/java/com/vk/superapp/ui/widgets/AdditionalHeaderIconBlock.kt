/*
 * Parcelable pair of an optional image and an optional action, shown near a widget header. parse
 * builds it from a widget JSON payload, and writeToParcel together with the Parcel constructor
 * carries it between components.
 */
package com.vk.superapp.ui.widgets

import android.os.Parcel
import android.os.Parcelable
import com.vk.superapp.api.dto.app.WebImage
import com.vk.superapp.api.dto.widgets.actions.WebAction
import org.json.JSONObject

/**
 * Block that contains icons and actions to be used near header.
 *
 * @property originalImage origin image.
 * @property action action associated with this block.
 */
data class AdditionalHeaderIconBlock(
    val originalImage: WebImage?,
    val action: WebAction?
) : Parcelable {

    constructor(pr: Parcel) : this(
        originalImage = pr.readParcelable<WebImage?>(WebImage::class.java.classLoader),
        action = pr.readParcelable<WebAction?>(WebAction::class.java.classLoader)
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The order must match the Parcel constructor: image first, then action.
        dest.writeParcelable(originalImage, flags)
        dest.writeParcelable(action, flags)
    }

    companion object CREATOR : Parcelable.Creator<AdditionalHeaderIconBlock> {
        override fun createFromParcel(parcel: Parcel): AdditionalHeaderIconBlock = AdditionalHeaderIconBlock(parcel)

        override fun newArray(size: Int): Array<AdditionalHeaderIconBlock?> = arrayOfNulls(size)

        /**
         * Parses [JSONObject] into [AdditionalHeaderIconBlock].
         *
         * @param payload - json to parse from.
         */
        fun parse(payload: JSONObject): AdditionalHeaderIconBlock? {
            // Despite its name, this holds the image object under additional_header_icon, and it
            // is null if either key is missing.
            val action = payload.optJSONObject("additional_header_icon")?.optJSONObject("image")
            // The action is read from inside the image object, and the whole payload is passed
            // alongside it.
            val parsedAction = WebAction.parse(action?.optJSONObject("action"), payload)
            // Only an image of type inline yields a block, and getString throws JSONException if
            // type is absent from a present image object.
            return if (action?.getString("type") == "inline") {
                AdditionalHeaderIconBlock(WebImage.parse(action.getJSONArray("items")), parsedAction)
            } else {
                null
            }
        }
    }
}
