/*
 * Sticker action that names one sticker by its id and the id of its pack. The two ints move in a
 * fixed order through the Serializer constructor and serializeTo, and as sticker_id and pack_id
 * keys through parse and toJson, where a missing pack id becomes 0.
 */
package com.vk.superapp.api.dto.story.actions

import com.vk.core.serialize.Serializer
import com.vk.superapp.api.dto.story.WebStickerType
import org.json.JSONObject

class WebActionSticker(val stickerId: Int, val packId: Int) : StickerAction() {
    override val type: WebStickerType
        get() = WebStickerType.STICKER

    constructor(s: Serializer) : this(
        stickerId = s.readInt(),
        packId = s.readInt()
    )

    /**
     * With packId 12 and stickerId 345 this gives "12_345"; with packId 0 it gives only "345".
     */
    val meta: String
        get() = if (packId != 0) {
            "${packId}_$stickerId"
        } else {
            stickerId.toString()
        }

    override fun serializeTo(s: Serializer) {
        s.writeInt(stickerId)
        s.writeInt(packId)
    }

    override fun toJson(): JSONObject = JSONObject().apply {
        put("sticker_id", stickerId)
        put("pack_id", packId)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<WebActionSticker> {
            override fun createFromSerializer(s: Serializer) = WebActionSticker(s)

            override fun newArray(size: Int): Array<WebActionSticker?> = arrayOfNulls(size)
        }

        fun parse(json: JSONObject): WebActionSticker {
            val stickerId = json.getInt("sticker_id")
            val packId = json.optInt("pack_id", 0)
            return WebActionSticker(stickerId, packId)
        }
    }
}
