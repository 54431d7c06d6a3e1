package com.vk.superapp.api.dto.menu

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

/**
 * Information about when, and how superApp menu config should be updated.
 * @param updateOnClose flag that indicate that menu config must be updated in case of user close app.
 * @param lastLoadedTimestamp last time when config was loaded in seconds. It's property has been calculated in client.
 * @param ttl time interval in seconds that set ttl of getting new config.
 */
class UpdateOptions(
    val lastLoadedTimestamp: Long,
    val ttl: Int,
    val updateOnClose: Boolean
) : Parcelable {

    constructor(parcel: Parcel) : this(
        lastLoadedTimestamp = parcel.readLong(),
        ttl = parcel.readInt(),
        updateOnClose = parcel.readByte() != 0.toByte()
    )

    override fun describeContents(): Int = 0

    /**
     * Field order must match the Parcel constructor: long, int, then a byte where any non-zero
     * value reads back as true.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(lastLoadedTimestamp)
        dest.writeInt(ttl)
        dest.writeByte(if (updateOnClose) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<UpdateOptions> {

        override fun createFromParcel(parcel: Parcel): UpdateOptions = UpdateOptions(parcel)

        override fun newArray(size: Int): Array<UpdateOptions?> = arrayOfNulls(size)

        fun parse(json: JSONObject?): UpdateOptions {
            val updateOnClose = json?.optBoolean("update_on_close") ?: false
            // Both fallbacks give 1200 seconds (20 minutes): optInt for a missing key, the elvis
            // for a null json.
            val ttl = json?.optInt("ttl", 1200) ?: 60 * 20
            // Set at parse time in seconds, not from the server, so it marks when the client
            // loaded the config.
            val lastLoadedTimestamp = System.currentTimeMillis() / 1000
            return UpdateOptions(
                updateOnClose = updateOnClose,
                ttl = ttl,
                lastLoadedTimestamp = lastLoadedTimestamp
            )
        }
    }

}
