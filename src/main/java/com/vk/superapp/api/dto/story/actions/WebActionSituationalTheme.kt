/*
 * Story sticker action of the situational-theme type that carries no data: serializeTo writes
 * nothing, its JSON form is an empty object, and the creator rebuilds it without reading the
 * stream.
 */
package com.vk.superapp.api.dto.story.actions

import com.vk.core.serialize.Serializer
import com.vk.superapp.api.dto.story.WebStickerType
import org.json.JSONObject

class WebActionSituationalTheme : StickerAction() {
    override val type: WebStickerType
        get() = WebStickerType.SITUATIONAL_THEME

    override fun serializeTo(s: Serializer) {}

    override fun toJson() = JSONObject()

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<WebActionSituationalTheme> {
            // Reads nothing from the stream, which matches the empty serializeTo.
            override fun createFromSerializer(s: Serializer) = WebActionSituationalTheme()

            override fun newArray(size: Int): Array<WebActionSituationalTheme?> = arrayOfNulls(size)
        }
    }
}
