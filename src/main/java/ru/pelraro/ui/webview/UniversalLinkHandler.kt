package ru.pelraro.ui.webview

import android.net.Uri
import ru.pelraro.logic.universallink.UniversalLinkManager

/**
 * Takes the app's universal links, so that the page does not load them and the receiver opens
 * them inside the app.
 */
class UniversalLinkHandler(
    private val universalLinkManager: UniversalLinkManager,
    private val receiver: ResultReceiver
) : UrlHandler {

    override fun matches(url: String): Boolean = universalLinkManager.isUniversalLink(Uri.parse(url))

    override fun handleUrl(url: String) {
        receiver.onUniversalLink(url)
    }

    interface ResultReceiver {
        fun onUniversalLink(url: String)
    }
}
