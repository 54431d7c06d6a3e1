/*
 * Holds an assistant widget's icon, greeting messages and suggestions, built from JSON by parse or
 * restored from a Parcel. writeToParcel and the Parcel constructor must use the same order: icon,
 * then greeting, then suggests.
 */
package com.vk.superapp.ui.widgets

import android.os.Parcel
import android.os.Parcelable
import com.vk.superapp.api.dto.app.WebImage
import com.vk.superapp.api.dto.app.WebPhoto
import com.vk.superapp.api.dto.assistant.AssistantSuggest
import org.json.JSONException
import org.json.JSONObject

data class WidgetAssistant(
    val icons: WebPhoto,
    val greeting: List<WidgetMessage>,
    val suggests: List<AssistantSuggest>
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * The icon is written with WebPhoto's own writeToParcel rather than writeParcelable, so no
     * class name comes before it, and it must be read back directly through WebPhoto.CREATOR, as
     * the constructor does.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        icons.writeToParcel(parcel, flags)
        parcel.writeTypedList(greeting)
        parcel.writeTypedList(suggests)
    }

    /**
     * The !! makes a null list in the Parcel throw.
     */
    constructor(parcel: Parcel) : this(
        WebPhoto.CREATOR.createFromParcel(parcel),
        parcel.createTypedArrayList(WidgetMessage.CREATOR)!!,
        parcel.createTypedArrayList(AssistantSuggest.CREATOR)!!
    )

    companion object CREATOR : Parcelable.Creator<WidgetAssistant> {
        override fun createFromParcel(parcel: Parcel): WidgetAssistant {
            return WidgetAssistant(parcel)
        }

        override fun newArray(size: Int): Array<WidgetAssistant?> = arrayOfNulls(size)

        @Throws(JSONException::class)
        fun parse(json: JSONObject): WidgetAssistant =
            WidgetAssistant(
                icons = WebPhoto(WebImage.parse(json.optJSONArray("icon"))),
                greeting = json.optJSONArray("greeting")?.let { array ->
                    val messages = ArrayList<WidgetMessage?>(array.length())
                    // entries that are not JSON objects are skipped
                    for (i in 0 until array.length()) {
                        array.optJSONObject(i)?.let { messages.add(WidgetMessage.parse(it)) }
                    }
                    // WidgetMessage.parse can return null, and such results are dropped here, so
                    // three objects where one fails give two messages.
                    messages.filterNotNull()
                }.orEmpty(),
                suggests = json.optJSONArray("suggests")?.let { array ->
                    val items = ArrayList<AssistantSuggest>(array.length())
                    for (i in 0 until array.length()) {
                        // Unlike greeting, these results are kept with no null filtering.
                        array.optJSONObject(i)?.let { items.add(AssistantSuggest.parse(it)) }
                    }
                    items
                }.orEmpty()
            )
    }
}
