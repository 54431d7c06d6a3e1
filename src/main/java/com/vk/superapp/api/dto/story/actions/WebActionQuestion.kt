package com.vk.superapp.api.dto.story.actions

import com.vk.core.serialize.Serializer
import com.vk.superapp.api.dto.story.WebStickerType
import org.json.JSONException
import org.json.JSONObject

/**
 * Options of the question sticker: the question asked and its drawing style.
 */
data class WebActionQuestion(
    val question: String,
    val style: String?,
) : StickerAction() {

    override val type: WebStickerType = WebStickerType.QUESTION

    /** Fields are read in the order serializeTo writes them. */
    constructor(s: Serializer) : this(
        question = s.readString()!!,
        style = s.readString(),
    )

    override fun serializeTo(s: Serializer) {
        s.writeString(question)
        s.writeString(style)
    }

    @Throws(JSONException::class)
    override fun toJson(): JSONObject? = JSONObject().apply {
        put("question", question)
        // A null style drops the key, and parse reads the missing key back as null.
        put("style", style)
    }

    companion object {

        @JvmField
        val CREATOR: Serializer.Creator<WebActionQuestion> = object : Serializer.Creator<WebActionQuestion> {
            override fun createFromSerializer(s: Serializer) = WebActionQuestion(s)
            override fun newArray(size: Int): Array<WebActionQuestion?> = arrayOfNulls(size)
        }

        /** A missing "question" throws JSONException; a missing "style" gives null. */
        @Throws(JSONException::class)
        fun parse(json: JSONObject): WebActionQuestion = WebActionQuestion(
            question = json.getString("question"),
            style = json.optString("style", null)
        )
    }
}
