package com.vk.superapp.api.dto.widgets.actions

import android.os.Parcel
import android.os.Parcelable

/**
 * Opens the mini app [appId]; [url] is the page to open in it, or null for the app's own start
 * page. [title] names the element and [ref] is the referrer the app is opened with.
 */
class WebActionOpenVkApp(
    val title: String?,
    val appId: Long,
    val url: String?,
    override val fallbackAction: WebAction?,
    val ref: String?,
    override val accessibilityLabel: String?
) : WebAction() {

    /**
     * Read in exactly the order writeToParcel writes.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readLong(),
        parcel.readString(),
        parcel.readParcelable<WebAction>(WebAction::class.java.classLoader),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeLong(appId)
        parcel.writeString(url)
        parcel.writeParcelable(fallbackAction, flags)
        parcel.writeString(ref)
        parcel.writeString(accessibilityLabel)
    }

    companion object CREATOR : Parcelable.Creator<WebActionOpenVkApp> {
        override fun createFromParcel(parcel: Parcel): WebActionOpenVkApp = WebActionOpenVkApp(parcel)

        override fun newArray(size: Int): Array<WebActionOpenVkApp?> = arrayOfNulls(size)
    }
}
