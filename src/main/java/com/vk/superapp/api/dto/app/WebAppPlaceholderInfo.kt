/*
 * Holds a title, a subtitle and a reason, read from JSON or carried in a Parcel. The reason
 * travels as its integer code, and findByCode maps any unknown code to UNKNOWN.
 */
package com.vk.superapp.api.dto.app

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

data class WebAppPlaceholderInfo(

    val title: String,

    val subtitle: String,

    val reason: Reason

) : Parcelable {

    /**
     * Reads the fields in the order writeToParcel writes them; a null title or subtitle throws via
     * !!.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        Reason.findByCode(parcel.readInt())
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(subtitle)
        dest.writeInt(reason.code)
    }

    enum class Reason(val code: Int) {

        /**
         * Неизвестная причина
         */
        UNKNOWN(0),

        NOT_AVAILABLE(1),

        BLOCKED(2);

        companion object {
            /**
             * Linear scan over values(); for example, code 2 gives BLOCKED and code 7 gives
             * UNKNOWN.
             */
            fun findByCode(code: Int) = values().firstOrNull { it.code == code } ?: UNKNOWN
        }
    }

    companion object CREATOR : Parcelable.Creator<WebAppPlaceholderInfo> {

        override fun createFromParcel(parcel: Parcel): WebAppPlaceholderInfo = WebAppPlaceholderInfo(parcel)

        override fun newArray(size: Int): Array<WebAppPlaceholderInfo?> = arrayOfNulls(size)

        @JvmStatic
        fun parse(jsonObject: JSONObject): WebAppPlaceholderInfo {
            // A missing title or subtitle becomes an empty string, and a missing reason becomes 0,
            // which is UNKNOWN.
            val title = jsonObject.optString("title")
            val subtitle = jsonObject.optString("subtitle")
            val reason = jsonObject.optInt("reason", 0)
            return WebAppPlaceholderInfo(title, subtitle, Reason.findByCode(reason))
        }
    }
}
