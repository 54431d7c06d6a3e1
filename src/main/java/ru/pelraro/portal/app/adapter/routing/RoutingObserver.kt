package ru.pelraro.portal.app.adapter.routing

/**
 * Receives the actions routed to the app it is registered for.
 */
public interface RoutingObserver {
    public fun onRoutingAction(action: ActionIntent)
}
