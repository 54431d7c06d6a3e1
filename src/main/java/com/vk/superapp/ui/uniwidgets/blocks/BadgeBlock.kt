package com.vk.superapp.ui.uniwidgets.blocks

import com.vk.superapp.api.dto.app.WebImage
import org.json.JSONObject

/**
 * A badge on a row's picture: a short [text] (a counter, a label) in [color], or an [image] drawn
 * over the picture when the picture is large enough for it.
 */
data class BadgeBlock(
    val text: String?,
    val image: WebImage?,
    val color: WidgetColor
) {
    companion object {
        /** The "badge" object of [json]; null when there is none, or it has neither text nor image. */
        fun parse(json: JSONObject): BadgeBlock? {
            val badge = json.optJSONObject("badge") ?: return null
            val text = badge.optJSONObject("text")?.optString("value")?.takeIf { it.isNotEmpty() }
            val image = badge.optJSONArray("image")?.let { WebImage.parse(it) }?.takeIf { !it.isEmpty() }
            if (text == null && image == null) return null
            return BadgeBlock(text, image, WidgetColor.parse(badge.optJSONObject("text")?.optString("color")))
        }
    }
}
