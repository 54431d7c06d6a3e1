/*
 * Describes one rendition of an image: its URL, height, width, a size letter and a padding flag.
 * When no letter is given, sizeType derives it from the larger side. parse fills in defaults for
 * missing or non-positive dimensions before building an instance.
 */
package com.vk.superapp.api.dto.app

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONException
import org.json.JSONObject
import kotlin.math.max

/**
 * The constructor takes height before width, while the default letter calls sizeType with width
 * first.
 */
data class WebImageSize(
    val url: String,
    val height: Int,
    val width: Int,
    val type: Char = sizeType(width, height),
    val withPadding: Boolean = false
) : Parcelable {

    /**
     * Reads in the same order writeToParcel writes, with the letter carried as its Int code.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt().toChar(),
        parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeInt(height)
        parcel.writeInt(width)
        parcel.writeInt(type.code)
        parcel.writeByte(if (withPadding) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WebImageSize> {

        /**
         * Its letter is passed explicitly rather than derived from its 1x1 size.
         */
        val EMPTY = WebImageSize("", 1, 1, 'm', false)

        override fun createFromParcel(parcel: Parcel): WebImageSize {
            return WebImageSize(parcel)
        }

        override fun newArray(size: Int): Array<WebImageSize?> {
            return arrayOfNulls(size)
        }

        @Throws(JSONException::class)
        fun parse(image: JSONObject): WebImageSize {
            // Prefers the url key and falls back to src; getString throws when the chosen key is
            // absent.
            val key = if (image.has("url")) "url" else "src"
            val url = image.getString(key)
            val width = image.optInt("width", 135)
            val height = image.optInt("height", 100)
            // A missing, zero or negative width becomes 135 and a height becomes 100. When both
            // default, the larger side of 135 gives the letter 'p'.
            return WebImageSize(url, if (height > 0) height else 100, if (width > 0) width else 135)
        }

        // Picks the size letter from the larger side of the image.
        private fun sizeType(needWidth: Int, needHeight: Int): Char {
            // A 640x480 image has a larger side of 640, which falls in the band up to 807 and
            // gives 'y'. Only a zero larger side gives 'o', and anything over 1080 gives 'w'.
            val maxSide = max(needWidth, needHeight)
            return when {
                maxSide == 0 -> 'o'
                maxSide <= 75 -> 's'
                maxSide <= 130 -> 'm'
                maxSide <= 200 -> 'p'
                maxSide <= 320 -> 'q'
                maxSide <= 510 -> 'r'
                maxSide <= 604 -> 'x'
                maxSide <= 807 -> 'y'
                maxSide <= 1080 -> 'z'
                else -> 'w'
            }
        }
    }
}
