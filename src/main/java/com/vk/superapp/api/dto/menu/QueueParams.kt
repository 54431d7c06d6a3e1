/*
 * Carries a queue's id, base URL, key and timestamp, parsed from JSON or restored from a Parcel.
 * writeToParcel and the Parcel constructor share the order queueId, baseUrl, key, timestamp. Only
 * timestamp is mutable. NONE holds empty strings and a zero timestamp.
 */
package com.vk.superapp.api.dto.menu

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

data class QueueParams(
    val queueId: String,
    val baseUrl: String,
    val key: String,
    var timestamp: Long
) : Parcelable {

    /**
     * The field order must mirror writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readLong()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(queueId)
        writeString(baseUrl)
        writeString(key)
        writeLong(timestamp)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<QueueParams> {
        val NONE = QueueParams("", "", "", 0L)
        override fun createFromParcel(parcel: Parcel): QueueParams {
            return QueueParams(parcel)
        }

        override fun newArray(size: Int): Array<QueueParams?> {
            return arrayOfNulls(size)
        }

        /**
         * A null json, or one lacking these keys, yields empty strings and timestamp 0L, a value
         * equal to NONE.
         */
        fun parse(json: JSONObject?): QueueParams = with(json) {
            val queueId = json?.optString("queue_id") ?: ""
            val baseUrl = json?.optString("base_url") ?: ""
            val key = json?.optString("key", "") ?: ""
            val timestamp = json?.optLong("timestamp") ?: 0L
            QueueParams(queueId, baseUrl, key, timestamp)
        }
    }
}
