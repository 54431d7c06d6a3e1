/*
 * Describes a time sticker action for a story: a style, either a timestamp in milliseconds or a
 * date string, and an optional title. The parse method builds one from JSON and toJson writes it
 * back. The secondary constructor and serializeTo carry it through Serializer, where each must
 * read or write the fields in the same order.
 */
package com.vk.superapp.api.dto.story.actions

import com.vk.core.serialize.Serializer
import com.vk.superapp.api.dto.story.WebStickerType
import org.json.JSONException
import org.json.JSONObject
import kotlin.jvm.JvmField

data class WebActionTime(
    val style: String,
    val timestampMs: Long?,
    val title: String? = null,
    val date: String? = null
) : StickerAction() {

    override val type: WebStickerType = WebStickerType.TIME

    /**
     * The reads must follow serializeTo's order: style, optional timestamp, title, date. Style is
     * required, so a null read fails at the !!.
     */
    constructor(s: Serializer) : this(s.readString()!!, s.readLongOpt(), s.readString(), s.readString())

    override fun serializeTo(s: Serializer) {
        s.writeString(style)
        s.writeLongOpt(timestampMs)
        s.writeString(title)
        s.writeString(date)
    }

    override fun toJson(): JSONObject = JSONObject().apply {
        put("style", style)
        // org.json's put with a null value removes the key, so a null timestamp, title or date is
        // simply left out of the output.
        put("timestamp_ms", timestampMs)
        put("title", title)
        put("date", date)
    }

    companion object {
        const val STYLE_TIME_STICKER_WHITE = "white"
        const val STYLE_TIME_STICKER_BLACK = "black"
        const val STYLE_TIME_STICKER_GREEN = "green"
        const val STYLE_TIME_STICKER_TEXT = "text"
        const val STYLE_TIME_STICKER_DATE = "date"
        const val STYLE_TIME_STICKER_MEMORIES = "memories"

        /**
         * This builds a new array on each access. The parse method uses it to reject unknown
         * styles.
         */
        val allTimeStyles: Array<String>
            get() = arrayOf(STYLE_TIME_STICKER_BLACK, STYLE_TIME_STICKER_WHITE, STYLE_TIME_STICKER_GREEN, STYLE_TIME_STICKER_TEXT, STYLE_TIME_STICKER_DATE, STYLE_TIME_STICKER_MEMORIES)

        fun parse(json: JSONObject): WebActionTime {
            // A missing style defaults to "date". Any value outside allTimeStyles, such as "red",
            // makes parse throw JSONException.
            val style = json.optString("style", STYLE_TIME_STICKER_DATE)
            if (!allTimeStyles.contains(style)) {
                throw JSONException("Not supported style $style")
            }
            // -1 marks a missing timestamp, so {"timestamp_ms": -1} is read as no timestamp, the
            // same as an absent key.
            val timestampMs = json.optLong("timestamp_ms", -1).takeIf { it != -1L }
            val title =  json.optString("title", null)
            val date = json.optString("date", null)
            // A timestamp and a date cannot both be given; JSON holding both fails parsing.
            if (timestampMs != null && date != null) {
                throw JSONException("You can't pass both ")
            }
            return WebActionTime(style, timestampMs, title, date)
        }

        @JvmField
        val CREATOR = object : Serializer.Creator<WebActionTime> {
            override fun createFromSerializer(s: Serializer): WebActionTime {
                return WebActionTime(s)
            }

            override fun newArray(size: Int): Array<WebActionTime?> {
                return arrayOfNulls(size)
            }
        }

        @Retention(AnnotationRetention.SOURCE)
        annotation class TimeStickerStyle
    }
}
