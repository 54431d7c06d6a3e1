/*
 * Carries a partner's logo URL, title and shops through a Parcel. The shop list is written as a
 * typed list and rebuilt with Shop.CREATOR, so this format depends on Shop's field order.
 */
package ru.pelraro.ui.bonus.model

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField

data class Partner(val logoUrl: String, val shops: List<Shop>, val title: String) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(logoUrl)
            writeTypedList(shops)
            writeString(title)
        }
    }


    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Partner> = object : Parcelable.Creator<Partner> {
            override fun createFromParcel(parcel: Parcel) =
                Partner(
                    parcel.readString()!!,
                    ArrayList<Shop>().also { parcel.readTypedList(it, Shop.CREATOR) },
                    parcel.readString()!!
                )

            override fun newArray(size: Int) = arrayOfNulls<Partner?>(size)
        }
    }
}
