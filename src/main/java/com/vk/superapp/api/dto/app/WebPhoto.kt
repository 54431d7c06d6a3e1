/*
 * Wraps a WebImage as a Parcelable photo, writing and reading that single field through the parcel
 * in matching order.
 */
package com.vk.superapp.api.dto.app

import android.os.Parcel
import android.os.Parcelable

data class WebPhoto(
    val sizes: WebImage
) : Parcelable {

    /**
     * Falls back to WebImageSize.EMPTY when sizes.getImageByWidth yields null, so callers never
     * receive null.
     */
    fun getImageByWidth(width: Int): WebImageSize = sizes.getImageByWidth(width) ?: WebImageSize.EMPTY

    constructor(parcel: Parcel) : this(
        parcel.readParcelable(WebImage::class.java.classLoader)!!
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeParcelable(sizes, flags)

    companion object CREATOR : Parcelable.Creator<WebPhoto> {
        override fun createFromParcel(parcel: Parcel) = WebPhoto(parcel)

        override fun newArray(size: Int) = arrayOfNulls<WebPhoto>(size)
    }
}
