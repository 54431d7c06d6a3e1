/*
 * Catches routing actions whose URI path is /open_web_url. For these it opens the url query
 * parameter for the app named by the URI authority and logs an analytics event. Every other action
 * goes to the optional wrapped observer.
 */
package ru.pelraro.portal.app.adapter

import android.net.Uri
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.portal.app.adapter.routing.ActionIntent
import ru.pelraro.portal.app.adapter.routing.RoutingObserver
import ru.pelraro.portal.app.adapter.routing.WebRoutingNavigator

class WebRoutingObserverWrapper(private val routingObserver: RoutingObserver? = null) : RoutingObserver {

    override fun onRoutingAction(action: ActionIntent) {
        val uri = action.uri
        // The path must match exactly. When routingObserver is null, other actions are dropped.
        when (uri.path) {
            "/open_web_url" -> openWebUrl(uri)
            else -> routingObserver?.onRoutingAction(action)
        }
    }

    companion object {
        /**
         * Does nothing unless both the url parameter and the authority are non-blank.
         */
        fun openWebUrl(uri: Uri) {
            val url = uri.getQueryParameter("url")
            val appId = uri.authority
            if (!url.isNullOrBlank() && !appId.isNullOrBlank()) {
                WebRoutingNavigator.navigate(url, appId)
                val clearedUrl = Uri.parse(url).buildUpon().clearQuery().build().toString()
                val analytic = Portal.getAnalytics(appId)
                analytic.logEvent("PortalPushWebViewOpened_Event", mutableMapOf("app_id" to appId, "url" to clearedUrl))
            }
        }
    }
}
