package ru.pelraro.portal.app.adapter.notifications

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A button of a portal app's push: its title, the link it opens, whether a tap closes the
 * notification, and whether a tap also requests the push's analytic URL.
 */
@Parcelize
data class PortalPushButton(
    val title: String,
    val url: String,
    private val closeNotification: Boolean,
    private val openAnalyticUrl: Boolean
) : Parcelable {

    fun shouldCloseNotification(): Boolean = closeNotification

    fun shouldOpenAnalyticUrl(): Boolean = openAnalyticUrl
}
