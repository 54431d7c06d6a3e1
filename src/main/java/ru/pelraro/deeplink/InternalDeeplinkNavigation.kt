package ru.pelraro.deeplink

import android.net.Uri

/**
 * The app's own deeplinks (scheme "internal"), sent through [DeeplinkInteractor] to move between
 * screens, e.g. back to the main screen when a web view cannot work.
 */
object InternalDeeplinkNavigation {

    private const val SCHEME = "internal"

    @JvmField
    val MAIN_SCREEN: Uri = internal("main_screen")

    @JvmField
    val WEB_VIEW_UPDATE: Uri = internal("web_view_update")

    @JvmField
    val WEBVIEW_UNAVAILABLE: Uri = internal("webview_unavailable")

    @JvmField
    val NO_WEB_VIEW: Uri = internal("no_web_view")

    @JvmField
    val INTERNAL_NAVIGATION_DEEPLINK: Uri = internal("navigation")

    private fun internal(path: String): Uri = Uri.parse("$SCHEME://$path")
}
