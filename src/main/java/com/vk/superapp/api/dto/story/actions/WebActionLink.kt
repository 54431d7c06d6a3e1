package com.vk.superapp.api.dto.story.actions

import com.vk.core.serialize.Serializer
import com.vk.superapp.api.dto.story.WebStickerType
import org.json.JSONException
import org.json.JSONObject

/**
 * Options of the link sticker: the url it opens and its drawing style.
 */
data class WebActionLink(
    val link: String,
    val style: String?,
) : StickerAction() {

    override val type: WebStickerType = WebStickerType.LINK

    /** Fields are read in the order serializeTo writes them. */
    constructor(s: Serializer) : this(
        link = s.readString()!!,
        style = s.readString(),
    )

    override fun serializeTo(s: Serializer) {
        s.writeString(link)
        s.writeString(style)
    }

    @Throws(JSONException::class)
    override fun toJson(): JSONObject? = JSONObject().apply {
        put("link", link)
        // A null style drops the key, and parse reads the missing key back as null.
        put("style", style)
    }

    companion object {

        @JvmField
        val CREATOR: Serializer.Creator<WebActionLink> = object : Serializer.Creator<WebActionLink> {
            override fun createFromSerializer(s: Serializer) = WebActionLink(s)
            override fun newArray(size: Int): Array<WebActionLink?> = arrayOfNulls(size)
        }

        /** A missing "link" throws JSONException; a missing "style" gives null. */
        @Throws(JSONException::class)
        fun parse(json: JSONObject): WebActionLink = WebActionLink(
            link = json.getString("link"),
            style = json.optString("style", null)
        )
    }
}
