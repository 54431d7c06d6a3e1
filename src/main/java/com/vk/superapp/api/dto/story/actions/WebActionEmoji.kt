package com.vk.superapp.api.dto.story.actions

import com.vk.core.serialize.Serializer
import com.vk.superapp.api.dto.story.WebStickerType
import org.json.JSONException
import org.json.JSONObject

/**
 * Options of the emoji sticker: the emoji shown and its drawing style.
 */
data class WebActionEmoji(
    val emoji: String,
    val style: String?,
) : StickerAction() {

    override val type: WebStickerType = WebStickerType.EMOJI

    /** Fields are read in the order serializeTo writes them. */
    constructor(s: Serializer) : this(
        emoji = s.readString()!!,
        style = s.readString(),
    )

    override fun serializeTo(s: Serializer) {
        s.writeString(emoji)
        s.writeString(style)
    }

    @Throws(JSONException::class)
    override fun toJson(): JSONObject? = JSONObject().apply {
        put("emoji", emoji)
        // A null style drops the key, and parse reads the missing key back as null.
        put("style", style)
    }

    companion object {

        @JvmField
        val CREATOR: Serializer.Creator<WebActionEmoji> = object : Serializer.Creator<WebActionEmoji> {
            override fun createFromSerializer(s: Serializer) = WebActionEmoji(s)
            override fun newArray(size: Int): Array<WebActionEmoji?> = arrayOfNulls(size)
        }

        /** A missing "emoji" throws JSONException; a missing "style" gives null. */
        @Throws(JSONException::class)
        fun parse(json: JSONObject): WebActionEmoji = WebActionEmoji(
            emoji = json.getString("emoji"),
            style = json.optString("style", null)
        )
    }
}
