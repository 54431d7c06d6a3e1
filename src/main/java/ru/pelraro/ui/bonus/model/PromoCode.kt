/*
 * Holds a promo code with its id and barcode image URL. It writes id, code and barcodeUrl to a
 * Parcel in that order, and CREATOR reads them back in the same order.
 */
package ru.pelraro.ui.bonus.model

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField

data class PromoCode(
    val id: Long,
    val code: String,
    val barcodeUrl: String,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeLong(id)
            writeString(code)
            writeString(barcodeUrl)
        }
    }


    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PromoCode> = object : Parcelable.Creator<PromoCode> {
            override fun createFromParcel(parcel: Parcel) =
                PromoCode(
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                )

            override fun newArray(size: Int) = arrayOfNulls<PromoCode?>(size)
        }
    }
}
