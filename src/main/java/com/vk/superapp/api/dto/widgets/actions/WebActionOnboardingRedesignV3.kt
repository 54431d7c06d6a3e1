/*
 * A widget action that carries only an optional fallback action and an accessibility label. It is
 * built either from JSON through the companion parse function or from a Parcel, and it is written
 * back to a Parcel in the same field order that the Parcel constructor reads.
 */
package com.vk.superapp.api.dto.widgets.actions

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONException
import org.json.JSONObject

data class WebActionOnboardingRedesignV3(
    override val fallbackAction: WebAction?,
    override val accessibilityLabel: String?
) : WebAction() {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<WebActionOnboardingRedesignV3> {
            override fun createFromParcel(parcel: Parcel) = WebActionOnboardingRedesignV3(parcel)
            override fun newArray(size: Int): Array<WebActionOnboardingRedesignV3?> = arrayOfNulls(size)
        }

        @Throws(JSONException::class)
        fun parse(json: JSONObject): WebActionOnboardingRedesignV3 = WebActionOnboardingRedesignV3(
            parseFallbackAction(json),
            parseAccessibilityLabel(json)
        )
    }

    /**
     * Reads the fields in the same order that writeToParcel writes them, so reordering either side
     * breaks the round trip.
     */
    constructor(parcel: Parcel): this(
        parcel.readParcelable(WebAction::class.java.classLoader),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(fallbackAction, flags)
        parcel.writeString(accessibilityLabel)
    }
}
