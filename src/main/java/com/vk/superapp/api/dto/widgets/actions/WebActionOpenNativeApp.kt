/*
 * Parcels the native-app action by hand. writeToParcel puts four fields in a fixed order and the
 * Parcel constructor reads them back in that same order, so the two must always change together.
 */
package com.vk.superapp.api.dto.widgets.actions

import android.os.Parcel
import android.os.Parcelable

/**
 * Opens the installed application [packageName] at [deepLink]; [fallbackAction] runs when that
 * application cannot be opened.
 */
class WebActionOpenNativeApp(
    val deepLink: String,
    val packageName: String,
    override val fallbackAction: WebAction?,
    override val accessibilityLabel: String?
) : WebAction() {

    /**
     * Read in exactly the order writeToParcel writes.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readParcelable<WebAction>(WebAction::class.java.classLoader),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Both strings are non-null types here, and the reading side relies on that with !!.
        parcel.writeString(deepLink)
        parcel.writeString(packageName)
        parcel.writeParcelable(fallbackAction, flags)
        parcel.writeString(accessibilityLabel)
    }

    /**
     * Named CREATOR so it compiles to the static field that Android's Parcel looks up for this
     * class.
     */
    companion object CREATOR : Parcelable.Creator<WebActionOpenNativeApp> {
        override fun createFromParcel(parcel: Parcel): WebActionOpenNativeApp = WebActionOpenNativeApp(parcel)

        override fun newArray(size: Int): Array<WebActionOpenNativeApp?> = arrayOfNulls(size)
    }
}
