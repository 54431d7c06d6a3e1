/*
 * Describes a place sticker action of the GEO type, kept in JSON and in a Serializer stream in the
 * same way as the other sticker actions. Only parse checks its input: it rejects any style outside
 * a fixed set, while the constructors and serializeTo accept any string.
 */
package com.vk.superapp.api.dto.story.actions

import com.vk.core.serialize.Serializer
import com.vk.superapp.api.dto.story.WebStickerType
import org.json.JSONException
import org.json.JSONObject

data class WebActionPlace(
    val placeId: Int,
    val title: String,
    val categoryId: Int?,
    val style: String?
) : StickerAction() {

    override val type: WebStickerType = WebStickerType.GEO

    /**
     * The field order here must match serializeTo: the int id, the title, the optional category,
     * then the style.
     */
    constructor(parcel: Serializer) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readIntOpt(),
        parcel.readString()
    )

    override fun serializeTo(parcel: Serializer) = with(parcel) {
        writeInt(placeId)
        writeString(title)
        writeIntOpt(categoryId)
        writeString(style)
    }

    override fun toJson(): JSONObject = JSONObject().apply {
        put("place_id", placeId)
        put("title", title)
        put("category_id", categoryId)
        put("style", style)
    }

    companion object {
        @Throws(JSONException::class)
        fun parse(json: JSONObject): WebActionPlace {
            // A category_id of exactly -1 in the JSON parses to null, the same result as a missing
            // key.
            return WebActionPlace(
                placeId = json.getInt("place_id"),
                title = json.getString("title"),
                // -1 marks a missing category
                categoryId = json.optInt("category_id", -1).takeIf { it != -1 },
                style = json.optString("style", null)?.also {
                    // For example, a style of "red" throws JSONException, while a missing style
                    // stays null and skips this check.
                    if (it !in setOf("blue", "green", "white", "transparent")) {
                        throw JSONException("Can't supported place style $it")
                    }
                }
            )
        }

        @JvmField
        val CREATOR = object : Serializer.Creator<WebActionPlace> {
            override fun createFromSerializer(parcel: Serializer): WebActionPlace = WebActionPlace(parcel)
            override fun newArray(size: Int): Array<WebActionPlace?> = arrayOfNulls(size)
        }
    }
}
