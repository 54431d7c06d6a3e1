package com.vk.superapp.ui.uniwidgets.blocks

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/** A text of a universal widget and the style the server gave it. */
@Parcelize
data class TextBlock(
    val text: String,
    val style: Style
) : BaseBlock {

    @Parcelize
    data class Style(
        val color: WidgetColor
    ) : Parcelable {
        companion object {
            /** Reads the "color" of a text's JSON; no JSON gives the view's own colour. */
            fun parse(json: JSONObject?): Style = Style(WidgetColor.parse(json?.optString("color")))
        }
    }
}
