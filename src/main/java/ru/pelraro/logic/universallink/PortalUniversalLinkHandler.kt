/*
 * Lets a web view pass universal links to the app router. matches accepts URLs on the
 * universal-link host. handle maps such a URL to a portal deeplink and routes it, marking its
 * source as "WebView".
 */
package ru.pelraro.logic.universallink

import android.net.Uri
import ru.pelraro.portal.app.adapter.routing.RoutedFrom
import ru.pelraro.portal.app.adapter.routing.Router
import ru.pelraro.webcomponent.handler.UrlHandler

class PortalUniversalLinkHandler(
        private val universalLinkManager: UniversalLinkManager,
        private val routerProvider: () -> Router
) : UrlHandler {

    override fun matches(url: String): Boolean {
        return universalLinkManager.isUniversalLink(Uri.parse(url))
    }

    override fun handle(url: String) {
        val incomingUri = Uri.parse(url)
        // Links whose target is unknown are dropped silently. The router is fetched from the
        // provider on each call.
        val portalUri = universalLinkManager.resolveDeeplink(incomingUri) ?: return
        
        routerProvider().route(portalUri, RoutedFrom("WebView", true))
    }
}
