/*
 * Story text action holding the text plus optional style, background style, alignment and
 * selection color strings. Values move through paired methods: the Serializer constructor reads
 * the five strings in the order serializeTo writes them, and parse reads the keys that toJson
 * writes. The companion lists the accepted style and background style names, and parse rejects any
 * other value with a JSONException.
 */
package com.vk.superapp.api.dto.story.actions

import com.vk.core.serialize.Serializer
import com.vk.superapp.api.dto.story.WebStickerType
import org.json.JSONException
import org.json.JSONObject

data class WebActionText(
        val text: String,
        val style: String?,
        val backgroundStyle: String?,
        val alignment: String?,
        val selectionColor: String?
) : StickerAction() {
    /**
     * Reads must follow the write order in serializeTo; text is forced non-null, so a stream
     * holding null there throws.
     */
    constructor(s: Serializer) : this(
            text = s.readString()!!,
            style = s.readString(),
            backgroundStyle = s.readString(),
            alignment = s.readString(),
            selectionColor = s.readString()
    )

    override val type: WebStickerType
        get() = WebStickerType.TEXT

    override fun serializeTo(s: Serializer) {
        s.writeString(text)
        s.writeString(style)
        s.writeString(backgroundStyle)
        s.writeString(alignment)
        s.writeString(selectionColor)
    }

    /**
     * Null optional fields are passed to put, which in org.json drops the key instead of storing a
     * value, so parse reads them back as null.
     */
    override fun toJson(): JSONObject = JSONObject().apply {
        put("text", text)
        put("style", style)
        put("background_style", backgroundStyle)
        put("alignment", alignment)
        put("selection_color", selectionColor)
    }

    companion object {
        // Text styles
        const val STORY_TEXT_CLASSIC = "classic"
        const val STORY_TEXT_CURSIVE = "cursive"
        const val STORY_TEXT_MARKER = "marker"
        const val STORY_TEXT_ITALICS = "italics"
        const val STORY_TEXT_TYPEWRITER = "typewriter"
        const val STORY_TEXT_POSTER = "poster"
        const val STORY_TEXT_RETRO = "retro"

        // Text background styles
        const val STORY_TEXT_BACKGROUND_NONE = "none"
        const val STORY_TEXT_BACKGROUND_ALPHA = "alpha"
        const val STORY_TEXT_BACKGROUND_SOLID = "solid"
        const val STORY_TEXT_BACKGROUND_STICKER = "sticker"
        const val STORY_TEXT_BACKGROUND_NEON = "neon"

        @JvmField
        val CREATOR = object : Serializer.Creator<WebActionText> {
            override fun createFromSerializer(s: Serializer): WebActionText = WebActionText(s)

            override fun newArray(size: Int): Array<WebActionText?> = arrayOfNulls(size)
        }

        /**
         * A new array is built on each access, and parse checks styles against this list, so a new
         * style needs an entry here as well as a constant.
         */
        val allStyles: Array<String>
            get() = arrayOf(
                    STORY_TEXT_CLASSIC, STORY_TEXT_CURSIVE, STORY_TEXT_MARKER, STORY_TEXT_ITALICS,
                    STORY_TEXT_TYPEWRITER, STORY_TEXT_POSTER, STORY_TEXT_RETRO
            )

        val allBackgroundStyles: Array<String>
            get() = arrayOf(
                    STORY_TEXT_BACKGROUND_ALPHA, STORY_TEXT_BACKGROUND_NONE, STORY_TEXT_BACKGROUND_SOLID,
                    STORY_TEXT_BACKGROUND_STICKER, STORY_TEXT_BACKGROUND_NEON
            )

        /**
         * Both style checks run before text is read, so an unsupported style throws even when text
         * is also missing; a missing text key makes getString throw.
         */
        fun parse(json: JSONObject): WebActionText {
            val style = json.optString("style", null)
            val backgroundStyle = json.optString("background_style", null)
            if (style != null && style !in allStyles) {
                throw JSONException("Not supported style $style for text")
            }
            if (backgroundStyle != null && backgroundStyle !in allBackgroundStyles) {
                throw JSONException("Not supported background style $backgroundStyle for text")
            }
            val text = json.getString("text")
            val alignment = json.optString("alignment", null)
            val selectionColor = json.optString("selection_color", null)
            return WebActionText(
                    text = text,
                    style = style,
                    backgroundStyle = backgroundStyle,
                    alignment = alignment,
                    selectionColor = selectionColor
            )
        }

        /**
         * Source retention means these markers carry no information at runtime.
         */
        @Retention(AnnotationRetention.SOURCE)
        annotation class StoryTextStyle

        @Retention(AnnotationRetention.SOURCE)
        annotation class StoryTextBackgroundStyle
    }
}
