package com.vk.superapp.ui.uniwidgets.blocks

import com.vk.superapp.api.dto.app.WebImage
import com.vk.superapp.api.dto.widgets.actions.WebAction
import com.vk.superapp.ui.uniwidgets.WidgetObjects
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * A stack of avatars in a universal widget: the [images] shown overlapping, the [count] of people
 * the stack stands for (more than it shows), and the [action] a tap runs.
 */
@Parcelize
data class AvatarStackBlock(
    val images: List<WebImage>,
    val count: Int?,
    val action: WebAction?
) : BaseBlock {

    companion object {
        /**
         * Reads the stack's "items" (image blocks): an "inline" item gives its own images, an
         * "entity" item ("object_id") the photo of that user or, failing that, that group of
         * [objects]. Items that give no image are skipped; a stack left without images is
         * rejected (null).
         */
        fun parse(json: JSONObject, objects: WidgetObjects): AvatarStackBlock? {
            val items = json.optJSONArray("items") ?: return null
            val images = (0 until items.length()).mapNotNull { index ->
                items.optJSONObject(index)?.let { parseImage(it, objects) }
            }
            if (images.isEmpty()) return null
            return AvatarStackBlock(
                images = images,
                count = if (json.has("count")) json.optInt("count") else null,
                action = WebAction.parse(json.optJSONObject("action"), json)
            )
        }

        private fun parseImage(item: JSONObject, objects: WidgetObjects): WebImage? = when (item.optString("type")) {
            "inline" -> WebImage.parse(item.optJSONArray("items")).takeIf { !it.isEmpty() }
            "entity" -> {
                val id = item.optLong("object_id")
                objects.users.firstOrNull { it.id.value == id }?.photo
                    ?: objects.groups.firstOrNull { it.webGroup.id == id }?.avatar
            }
            else -> null
        }
    }
}
