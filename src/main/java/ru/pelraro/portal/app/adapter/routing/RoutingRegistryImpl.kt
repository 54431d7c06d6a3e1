package ru.pelraro.portal.app.adapter.routing

import android.net.Uri
import ru.pelraro.portal.app.adapter.AppAdapter
import ru.pelraro.portal.app.adapter.TabAppAdapter
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The routing state of one portal app: the links addressed to it are answered by the app itself
 * while it is active;
 * an action routed to it before anyone observes the app is kept and handed to the first observer.
 */
public class RoutingRegistryImpl(private val app: AppAdapter) : RoutingRegistry {

    private val observers: MutableList<RoutingObserver> = CopyOnWriteArrayList()

    private var deferredAction: ActionIntent? = null

    override fun getAppId(): String = app.appId

    override fun resolve(uri: Uri, routedFrom: RoutedFrom): RoutingResult =
        if (app.isActive() && isAddressedTo(uri)) app.onHandleUri(uri, routedFrom) else RoutingResult.Unhandled

    /** A tab app takes the links of its own authority (its id) and of the ones it handles. */
    private fun isAddressedTo(uri: Uri): Boolean {
        val authority = uri.authority ?: return false
        return app !is TabAppAdapter || authority.equals(app.appId, ignoreCase = true)
                || app.handledAuthorities.any { it.equals(authority, ignoreCase = true) }
    }

    @Synchronized
    override fun setDeferredAction(action: ActionIntent) {
        if (observers.isEmpty()) {
            deferredAction = action
        } else {
            observers.forEach { it.onRoutingAction(action) }
        }
    }

    @Synchronized
    override fun addObserver(observer: RoutingObserver) {
        observers.add(observer)
        deferredAction?.let {
            deferredAction = null
            observer.onRoutingAction(it)
        }
    }

    override fun removeObserver(observer: RoutingObserver) {
        observers.remove(observer)
    }
}
