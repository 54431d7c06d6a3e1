package ru.pelraro.portal.app.adapter.routing

import android.app.PendingIntent
import android.net.Uri

/**
 * A part of the portal that opens links by itself (a browser, a web view), before any app is asked.
 */
interface RouterComponent {

    fun canHandle(uri: Uri): Boolean

    fun open(uri: Uri)

    /**
     * The intent that opens the link later (e.g. from a notification); null when it can't be made.
     */
    fun createPendingIntent(uri: Uri): PendingIntent?
}
