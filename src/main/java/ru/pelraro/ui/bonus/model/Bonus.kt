/*
 * Holds one bonus offer and moves it through an Android Parcel. writeToParcel writes the fields in
 * a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that same
 * order. The nested PromoCode and Partner go in as Parcelables and come back using their own class
 * loaders. The two dates travel as epoch milliseconds.
 */
package ru.pelraro.ui.bonus.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Date
import kotlin.jvm.JvmField

data class Bonus(
    val shortDescription: String,
    val longDescription: String,
    val promoImageUrl: String,
    val promoCode: PromoCode,
    val partner: Partner,
    val dateFrom: Date,
    val dateTo: Date,
    val discount: String
) : Parcelable {

    /**
     * Each read must line up with its write in writeToParcel. If a string or nested object comes
     * back null, the !! throws a NullPointerException, so a half-built Bonus is never returned.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readParcelable(PromoCode::class.java.classLoader)!!,
        parcel.readParcelable(Partner::class.java.classLoader)!!,
        Date(parcel.readLong()),
        Date(parcel.readLong()),
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(shortDescription)
            writeString(longDescription)
            writeString(promoImageUrl)
            writeParcelable(promoCode, 0)
            writeParcelable(partner, 0)
            writeLong(dateFrom.time)
            writeLong(dateTo.time)
            writeString(discount)
        }
    }


    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Bonus> = object : Parcelable.Creator<Bonus> {
            override fun createFromParcel(parcel: Parcel) = Bonus(parcel)

            override fun newArray(size: Int) = arrayOfNulls<Bonus?>(size)
        }
    }
}
