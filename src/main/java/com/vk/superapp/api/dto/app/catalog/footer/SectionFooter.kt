/*
 * Base type for catalog section footers keyed by a type string. parse reads "type" and its
 * "payload" object, then hands the payload to the matching subclass parser.
 */
package com.vk.superapp.api.dto.app.catalog.footer

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

abstract class SectionFooter(
    val type: String,
) : Parcelable {

    constructor(parcel: Parcel) : this(parcel.readString()!!)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        const val USER_STACK_TYPE = "user_stack"

        fun parse(json: JSONObject): SectionFooter {
            val type = json.getString("type")
            val payload = json.getJSONObject("payload")
            return when (type) {
                USER_STACK_TYPE -> UserStackFooter.parse(payload)
                else -> error("Unknown footer type: $type")
            }
        }
    }

}
