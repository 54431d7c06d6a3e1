/*
 * Describes a mention sticker action, made of the mention text and an optional style. It converts
 * to and from JSON through toJson and parse, and to and from a Serializer stream through
 * serializeTo and the constructor that CREATOR calls.
 */
package com.vk.superapp.api.dto.story.actions

import com.vk.core.serialize.Serializer
import com.vk.superapp.api.dto.story.WebStickerType
import org.json.JSONException
import org.json.JSONObject

data class WebActionMention(
    val mention: String,
    val style: String?
) : StickerAction() {

    override val type: WebStickerType = WebStickerType.MENTION

    /**
     * Must read mention and then style, the order serializeTo writes them, and a null mention in
     * the stream makes the !! throw.
     */
    constructor(parcel: Serializer) : this(parcel.readString()!!, parcel.readString())

    override fun serializeTo(parcel: Serializer) = with(parcel) {
        writeString(mention)
        writeString(style)
    }

    override fun toJson(): JSONObject = JSONObject().apply {
        put("mention", mention)
        put("style", style)
    }

    companion object {
        @Throws(JSONException::class)
        fun parse(json: JSONObject): WebActionMention {
            return WebActionMention(
                mention = json.getString("mention"),
                style = json.optString("style", null)
            )
        }

        @JvmField
        val CREATOR = object : Serializer.Creator<WebActionMention> {
            override fun createFromSerializer(parcel: Serializer): WebActionMention = WebActionMention(parcel)
            override fun newArray(size: Int): Array<WebActionMention?> = arrayOfNulls(size)
        }
    }
}
