package com.vk.superapp.ui.uniwidgets.blocks

import com.vk.superapp.api.dto.app.WebImage
import org.json.JSONObject

/**
 * A picture of an informer row (an icon or an image): its [image], its size and corner radius in
 * dp and where it stands in the row's height.
 */
data class IconBlock(
    val image: WebImage?,
    val style: Style
) {
    data class Style(
        val widthDp: Int,
        val heightDp: Int,
        val cornerRadiusDp: Float,
        val verticalAlign: VerticalAlign
    )

    companion object {
        /** The picture object [json] with its "style"; [defaultSizeDp] square when the style gives no size. */
        fun parse(json: JSONObject, defaultSizeDp: Int): IconBlock {
            val style = json.optJSONObject("style")
            val size = style?.optInt("size", defaultSizeDp) ?: defaultSizeDp
            return IconBlock(
                image = WebImage.parse(json.optJSONArray("items") ?: json.optJSONArray("image")),
                style = Style(
                    widthDp = style?.optInt("width", size) ?: size,
                    heightDp = style?.optInt("height", size) ?: size,
                    cornerRadiusDp = style?.optDouble("corner_radius", 0.0)?.toFloat() ?: 0f,
                    verticalAlign = VerticalAlign.parse(style?.optString("vertical_align"))
                )
            )
        }
    }
}
