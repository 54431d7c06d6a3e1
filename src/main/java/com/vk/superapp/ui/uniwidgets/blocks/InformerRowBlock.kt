package com.vk.superapp.ui.uniwidgets.blocks

import com.vk.superapp.api.dto.widgets.actions.WebAction
import com.vk.superapp.ui.uniwidgets.WidgetObjects
import com.vk.superapp.ui.uniwidgets.dto.InformerUniWidget
import org.json.JSONObject

/**
 * One row of an informer: the picture on the left, the texts, avatars and buttons in the middle,
 * the icon, counter, button or avatars on the right, and the [action] a tap on the row runs.
 */
data class InformerRowBlock(
    val action: WebAction?,
    val leftData: InformerUniWidget.LeftData?,
    val middleData: MiddleData?,
    val rightData: InformerUniWidget.RightData?
) {

    /** The middle of a row: the title, up to two subtitles, avatars and buttons, placed by [style]. */
    data class MiddleData(
        val titleBlock: TextBlock,
        val subtitleBlock: TextBlock?,
        val secondSubtitleBlock: TextBlock?,
        val avatarsBlock: AvatarStackBlock?,
        val buttonBlocks: List<ButtonBlock>?,
        val style: Style?
    ) {
        data class Style(val verticalAlign: VerticalAlign)

        companion object {
            /** The "middle" object of a row; null without a title. */
            fun parse(json: JSONObject, objects: WidgetObjects): MiddleData? {
                val title = parseText(json.optJSONObject("title")) ?: return null
                return MiddleData(
                    titleBlock = title,
                    subtitleBlock = parseText(json.optJSONObject("subtitle")),
                    secondSubtitleBlock = parseText(json.optJSONObject("second_subtitle")),
                    avatarsBlock = json.optJSONObject("avatars")?.let { AvatarStackBlock.parse(it, objects) },
                    buttonBlocks = json.optJSONArray("buttons")?.let { buttons ->
                        (0 until buttons.length()).mapNotNull { buttons.optJSONObject(it)?.let(ButtonBlock::parse) }
                    }?.takeIf { it.isNotEmpty() },
                    style = json.optJSONObject("style")?.let { Style(VerticalAlign.parse(it.optString("vertical_align"), VerticalAlign.TOP)) }
                )
            }
        }
    }

    companion object {
        /** The row object [json]. */
        fun parse(json: JSONObject, objects: WidgetObjects): InformerRowBlock = InformerRowBlock(
            action = WebAction.parse(json.optJSONObject("action"), json),
            leftData = json.optJSONObject("left")?.let { InformerUniWidget.LeftData.parse(it) },
            middleData = json.optJSONObject("middle")?.let { MiddleData.parse(it, objects) },
            rightData = json.optJSONObject("right")?.let { InformerUniWidget.RightData.parse(it, objects) }
        )

        /** A text object ("value", "color"); null without a value. */
        internal fun parseText(json: JSONObject?): TextBlock? {
            val value = json?.optString("value")?.takeIf { it.isNotEmpty() } ?: return null
            return TextBlock(value, TextBlock.Style.parse(json))
        }
    }
}
