/*
 * Holds a menu badge's state. It can be built from JSON with parse, restored from a Parcel, or
 * written back to one. The Parcel constructor reads fields in the same order that writeToParcel
 * writes them: promo, isNew, hasDot, counter, isFavorite. EMPTY equals an instance built from all
 * the defaults.
 */
package com.vk.superapp.api.dto.menu

import android.os.Parcel
import android.os.Parcelable
import com.vk.superapp.core.extensions.readBooleanCompat
import com.vk.superapp.core.extensions.writeBooleanCompat
import org.json.JSONObject

data class BadgeInfo(
    val promo: String = "",
    val isNew: Boolean = false,
    val hasDot: Boolean = false,
    val counter: Int = 0,
    val isFavorite: Boolean = false
) : Parcelable {

    /**
     * The read order must match writeToParcel exactly, or values land in the wrong fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readBooleanCompat(),
        parcel.readBooleanCompat(),
        parcel.readInt(),
        parcel.readBooleanCompat()
    )

    /**
     * isFavorite is ignored here, so a badge with only isFavorite set still counts as empty. A
     * whitespace-only promo also counts as blank.
     */
    val isEmpty: Boolean get() = promo.isBlank() && !isNew && !hasDot && counter == 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(promo)
        parcel.writeBooleanCompat(isNew)
        parcel.writeBooleanCompat(hasDot)
        parcel.writeInt(this.counter)
        parcel.writeBooleanCompat(isFavorite)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<BadgeInfo> {
        val EMPTY = BadgeInfo("", false, false, 0, false)
        override fun createFromParcel(parcel: Parcel): BadgeInfo {
            return BadgeInfo(parcel)
        }

        override fun newArray(size: Int): Array<BadgeInfo?> {
            return arrayOfNulls(size)
        }

        /**
         * Any missing key falls back to the same default as the constructor, so an empty JSON
         * object yields a value equal to EMPTY.
         */
        fun parse(json: JSONObject): BadgeInfo = with(json) {
            val promo = optString("promo")
            val isNew = optBoolean("is_new", false)
            val hasDot = optBoolean("has_dot", false)
            val counter = optInt("counter", 0)
            // The JSON key uses the spelling is_favourite.
            val isFavorite = optBoolean("is_favourite", false)
            BadgeInfo(promo, isNew, hasDot, counter, isFavorite)
        }
    }
}
