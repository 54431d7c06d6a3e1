/*
 * Parcels the callback action by hand. writeToParcel fixes the field order, the Parcel constructor
 * reads the fields back in that order, and Android reaches that constructor through CREATOR.
 */
package com.vk.superapp.api.dto.widgets.actions

import android.os.Parcel
import android.os.Parcelable

/**
 * Sends [payload] back to the widget's owner as a callback event (widgetsKit.sendCallbackEvent).
 */
class WebActionCallback(
    val payload: String,
    override val fallbackAction: WebAction?,
    override val accessibilityLabel: String?
) : WebAction() {

    /**
     * Read in exactly the order writeToParcel writes.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readParcelable<WebAction>(WebAction::class.java.classLoader),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(payload)
        // writeParcelable stores the concrete class along with the value and also accepts null, so
        // a fallback of any WebAction subclass, or none, comes back on read.
        parcel.writeParcelable(fallbackAction, flags)
        parcel.writeString(accessibilityLabel)
    }

    /**
     * A companion object named CREATOR becomes the static CREATOR field that Android's Parcel
     * looks up.
     */
    companion object CREATOR : Parcelable.Creator<WebActionCallback> {
        override fun createFromParcel(parcel: Parcel): WebActionCallback = WebActionCallback(parcel)

        override fun newArray(size: Int): Array<WebActionCallback?> = arrayOfNulls(size)
    }
}
