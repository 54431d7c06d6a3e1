package com.vk.superapp.ui.uniwidgets.blocks

import com.vk.superapp.api.dto.widgets.actions.WebAction
import org.json.JSONObject

/** A button of an informer row: its [title], its [color] and the [action] a tap runs. */
data class ButtonBlock(
    val title: String,
    val color: WidgetColor,
    val action: WebAction?
) {
    companion object {
        /** The button object [json]; null without a title. */
        fun parse(json: JSONObject): ButtonBlock? {
            val title = json.optJSONObject("title") ?: return null
            val text = title.optString("value").takeIf { it.isNotEmpty() } ?: return null
            return ButtonBlock(text, WidgetColor.parse(title.optString("color")), WebAction.parse(json.optJSONObject("action"), json))
        }
    }
}
