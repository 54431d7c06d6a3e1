package ru.pelraro.ui.moretab

import android.net.Uri
import ru.pelraro.portal.app.adapter.routing.ActionIntent
import ru.pelraro.portal.app.adapter.routing.RoutingObserver
import ru.pelraro.portal.app.adapter.routing.WebRoutingNavigator

/**
 * Carries out a link routed to a web tab: the tab's root page ([rootPagePath]) opens in the
 * portal's web view, with the link's path as the page's in-page route (its fragment) and the
 * link's query as its own. A link without a path opens the root page; a tab without a root
 * page opens the link's route alone.
 */
class WebRoutingObserver(private val rootPagePath: String?) : RoutingObserver {

    override fun onRoutingAction(action: ActionIntent) {
        val route = action.uri.encodedPath?.trimStart('/')
        val url = Uri.parse(rootPagePath.orEmpty()).buildUpon()
            .encodedQuery(action.uri.encodedQuery)
            .encodedFragment(if (route.isNullOrEmpty()) null else route)
            .build()
            .toString()
        WebRoutingNavigator.navigate(url, action.route)
    }
}
