/*
 * Holds a signed hash, its timestamp and an optional payload, and passes them between Android
 * components as a Parcelable. parse builds it from a JSON response, and the parcel constructor
 * reads hash, timestamp and payload in the same order that writeToParcel writes them.
 */
package com.vk.superapp.api.dto.app

import android.os.Parcel
import android.os.Parcelable
import b.ParcelStringReader
import org.json.JSONException
import org.json.JSONObject

class AppsSecretHash(val hash: String, val timestamp: Long, val payload: String? = null) : Parcelable {
    constructor(parcel: Parcel) : this(ParcelStringReader.readNonNullString(parcel, "parcel"), parcel.readLong(), parcel.readString())

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(hash)
        dest.writeLong(timestamp)
        dest.writeString(payload)
    }

    companion object {
        @Throws(JSONException::class)
        fun parse(json: JSONObject): AppsSecretHash {
            val jsonResponse = json.getJSONObject("response")
            // sign and ts are required and throw JSONException when absent, while optString gives
            // an empty string rather than null for a missing request_id.
            return AppsSecretHash(jsonResponse.getString("sign"), jsonResponse.getLong("ts"), jsonResponse.optString("request_id"))
        }

        @JvmField val CREATOR: Parcelable.Creator<AppsSecretHash> = object : Parcelable.Creator<AppsSecretHash> {
            override fun createFromParcel(source: Parcel): AppsSecretHash {
                return AppsSecretHash(source)
            }

            override fun newArray(size: Int): Array<AppsSecretHash?> {
                return arrayOfNulls(size)
            }
        }
    }
}
