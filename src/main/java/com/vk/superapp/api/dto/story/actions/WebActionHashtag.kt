/*
 * Holds a hashtag sticker's value and optional style, and converts it between three forms: parse
 * reads JSON, toJson writes JSON, and the Serializer constructor and serializeTo read and write
 * binary data.
 */
package com.vk.superapp.api.dto.story.actions

import com.vk.core.serialize.Serializer
import com.vk.superapp.api.dto.story.WebStickerType
import org.json.JSONException
import org.json.JSONObject

/**
 * Опции стикера ввода хэштега
 */
data class WebActionHashtag(
    /**
     * Значение хэштега
     */
    val hashtag: String,
    /**
     * Стиль отрисовки хэштега
     */
    val style: String?,
) : StickerAction() {

    override val type: WebStickerType = WebStickerType.HASHTAG

    /**
     * Reads fields in the same order serializeTo writes them, so the two must change together. The
     * !! throws if the stored hashtag is null.
     */
    constructor(s: Serializer) : this(
        hashtag = s.readString()!!,
        style = s.readString(),
    )

    override fun serializeTo(s: Serializer) {
        s.writeString(hashtag)
        s.writeString(style)
    }

    @Throws(JSONException::class)
    override fun toJson(): JSONObject? = JSONObject().apply {
        put("hashtag", hashtag)
        // With org.json, putting a null value removes the key, so a null style leaves "style" out.
        put("style", style)
    }

    companion object {

        @JvmField
        val CREATOR: Serializer.Creator<WebActionHashtag> = object : Serializer.Creator<WebActionHashtag> {
            override fun createFromSerializer(s: Serializer) = WebActionHashtag(s)
            override fun newArray(size: Int): Array<WebActionHashtag?> = arrayOfNulls(size)
        }

        /**
         * Разбирает объект типа [WebActionHashtag] из JSON-объекта.
         *
         * @param json JSON-объект с данными действия.
         * @return Объект [WebActionHashtag], созданный на основе данных из JSON-объекта.
         */
        @Throws(JSONException::class)
        fun parse(json: JSONObject): WebActionHashtag {
            val hashtag = json.getString("hashtag")
            // The null fallback keeps a missing style as null rather than as text, which matches
            // toJson.
            val style = json.optString("style", null)
            return WebActionHashtag(
                hashtag = hashtag,
                style = style
            )
        }
    }
}
