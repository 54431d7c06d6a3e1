/*
 * A private callable that wraps an adapter so it can be passed around as a two-argument function
 * of Uri and RoutedFrom. Invoking it casts the stored receiver to AppAdapter and delegates to
 * onHandleUri.
 */
package ru.pelraro.portal.kit

import android.net.Uri
import kotlin.jvm.internal.FunctionReferenceImpl
import ru.pelraro.portal.app.adapter.AppAdapter
import ru.pelraro.portal.app.adapter.routing.RoutedFrom
import ru.pelraro.portal.app.adapter.routing.RoutingResult

// Bound function reference to AppAdapter.onHandleUri of the given adapter
private class RouteUriFunction(
    adapter: Any
) : FunctionReferenceImpl(2, adapter, AppAdapter::class.java, "onHandleUri", "onHandleUri(Landroid/net/Uri;Lru/pelraro/portal/app/adapter/routing/RoutedFrom;)Lru/pelraro/portal/app/adapter/routing/RoutingResult;", 0), (Uri, RoutedFrom) -> Any? {

    /**
     * The receiver is the adapter passed to the constructor. Because that parameter is typed Any,
     * a non-AppAdapter argument fails here with ClassCastException rather than at construction.
     */
    override fun invoke(uri: Uri, from: RoutedFrom): RoutingResult = (receiver as AppAdapter).onHandleUri(uri, from)
}
