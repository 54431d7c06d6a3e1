/*
 * Represents an action that opens a section named by its id, built either from JSON through parse
 * or from a Parcel through CREATOR. The Parcel constructor must read the three fields in the same
 * order that writeToParcel writes them. Both parse and the Parcel path end in the primary
 * constructor.
 */
package com.vk.superapp.api.dto.widgets.actions

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

data class WebActionOpenSection(
    val sectionId: String,
    override val fallbackAction: WebAction?,
    override val accessibilityLabel: String?
) : WebAction() {

    /**
     * Reads the section id, then the fallback action, then the label, in the order writeToParcel
     * writes them. A null section id in the parcel throws through the !! check.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readParcelable<WebAction>(WebAction::class.java.classLoader),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(sectionId)
        parcel.writeParcelable(fallbackAction, flags)
        parcel.writeString(accessibilityLabel)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WebActionOpenSection> =
            object : Parcelable.Creator<WebActionOpenSection> {
                override fun createFromParcel(parcel: Parcel): WebActionOpenSection =
                    WebActionOpenSection(parcel)
                override fun newArray(size: Int): Array<WebActionOpenSection?> = arrayOfNulls(size)
            }

        fun parse(json: JSONObject): WebActionOpenSection {
            // getString throws JSONException when "section_id" is missing, so parse fails rather
            // than building an action without a section.
            val sectionId = json.getString("section_id")
            val fallbackAction = WebAction.parseFallbackAction(json)
            val accessibilityLabel = WebAction.parseAccessibilityLabel(json)
            return WebActionOpenSection(sectionId, fallbackAction, accessibilityLabel)
        }
    }
}
