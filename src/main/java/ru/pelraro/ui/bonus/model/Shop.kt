/*
 * Holds a shop's short address, long address and opening hours, and round-trips them through a
 * Parcel as three strings.
 */
package ru.pelraro.ui.bonus.model

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField

data class Shop(
    val shortAddress: String,
    val longAddress: String,
    val hours: String
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(shortAddress)
            writeString(longAddress)
            writeString(hours)
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Shop> = object : Parcelable.Creator<Shop> {
            override fun createFromParcel(parcel: Parcel) =
                Shop(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<Shop?>(size)
        }
    }
}
