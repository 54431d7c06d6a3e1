/*
 * Holds a catalog section heading with optional colors, built from JSON by parse and carried
 * between Android components as a Parcelable. The parcel constructor reads the title, then the
 * colors, in the same order that writeToParcel writes them.
 */
package com.vk.superapp.api.dto.app.catalog

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

data class SectionTitle(
    val title: String,
    val colors: List<Int>?,
) : Parcelable {

    /**
     * A null array written by writeIntArray is read back as null, so absent colors and an empty
     * list stay distinct.
     */
    constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.createIntArray()?.toList())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeIntArray(colors?.toIntArray())
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SectionTitle> = object : Parcelable.Creator<SectionTitle> {
            override fun createFromParcel(parcel: Parcel): SectionTitle {
                return SectionTitle(parcel)
            }

            override fun newArray(size: Int): Array<SectionTitle?> {
                return arrayOfNulls(size)
            }
        }

        fun parse(json: JSONObject): SectionTitle {
            // getString throws JSONException when "value" is missing.
            val value = json.getString("value")
            // Each string goes through Color.parseColor, so "#FF0000" becomes the ARGB int
            // 0xFFFF0000. A string it can't parse throws, and a missing "colors" key leaves colors
            // null.
            val colors: List<Int>? = json.optJSONArray("colors")?.let { array ->
                buildList(array.length()) {
                    repeat(array.length()) { i ->
                        add(Color.parseColor(array.getString(i)))
                    }
                }
            }
            return SectionTitle(value, colors)
        }
    }

}
