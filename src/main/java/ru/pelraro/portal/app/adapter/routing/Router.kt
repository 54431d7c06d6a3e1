package ru.pelraro.portal.app.adapter.routing

import android.net.Uri

/**
 * Routes links to the portal's apps (or to a browser) and registers the apps' routing observers.
 */
public interface Router {

    public fun route(uriLink: Uri, routedFrom: RoutedFrom = RoutedFrom("internal", false))

    /**
     * Offers the link to one app only; true when the app handled it.
     */
    public fun routeToApp(appId: String, uriLink: Uri, routedFrom: RoutedFrom): Boolean

    /**
     * Opens the link in the one app that [route] names (an ActionIntent's route is its app id),
     * as a link from a tapped notification.
     */
    public fun navigate(route: String, uriLink: Uri) {
        routeToApp(route, uriLink, RoutedFrom("notification", true))
    }

    /**
     * The link made ready to run later (e.g. from a notification); null when nothing handles it.
     */
    public fun getPendingAction(uriLink: Uri, routedFrom: RoutedFrom): PendingAction?

    public fun addRoutingObserver(appId: String, observer: RoutingObserver)

    public fun removeRoutingObserver(appId: String, observer: RoutingObserver)
}
