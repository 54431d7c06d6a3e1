/*
 * Carries an avatar's on-screen location, which may be null, and its size class through a Parcel.
 * The constructor reads the fields in the same order that writeToParcel writes them, and the
 * CREATOR companion rebuilds instances through that constructor.
 */
package ru.pelraro.ui.fragments.tutorial

import android.graphics.Point
import android.os.Parcel
import android.os.Parcelable

data class AvatarParams(val location: Point?, val avatarsSize: AvatarsSize) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readParcelable(Point::class.java.classLoader),
            parcel.readSerializable() as AvatarsSize) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(location, flags)
        parcel.writeSerializable(avatarsSize)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Parcelable
     * unmarshalling looks up.
     */
    companion object CREATOR : Parcelable.Creator<AvatarParams> {
        override fun createFromParcel(parcel: Parcel): AvatarParams {
            return AvatarParams(parcel)
        }

        override fun newArray(size: Int): Array<AvatarParams?> {
            return arrayOfNulls(size)
        }
    }


}
