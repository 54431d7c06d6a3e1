package ru.pelraro.portal.app.adapter.routing

import android.net.Uri

/**
 * The routing state of one portal app: how it answers links, the action kept for when its tab
 * opens, and the observers that receive its actions.
 */
public interface RoutingRegistry {

    public fun getAppId(): String

    public fun resolve(uri: Uri, routedFrom: RoutedFrom): RoutingResult

    public fun setDeferredAction(action: ActionIntent)

    public fun addObserver(observer: RoutingObserver)

    public fun removeObserver(observer: RoutingObserver)
}
