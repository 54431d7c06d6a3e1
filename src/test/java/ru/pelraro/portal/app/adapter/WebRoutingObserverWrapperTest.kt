/*
 * Tests that WebRoutingObserverWrapper turns an open_web_url action into a route to the portal's
 * WebView and logs one analytics event. A recording Router is registered under PortalApp and a
 * recording Analytics under Pulse. An action is then fed in whose url parameter holds a page
 * address with its own query. The test expects exactly one routed link, with WebView as authority
 * and the page and app id as parameters. It also expects one event whose url has the page's query
 * stripped.
 */
package ru.pelraro.portal.app.adapter

import android.app.Application
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.pelraro.portal.app.adapter.analytics.Analytics
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.portal.app.adapter.routing.ActionIntent
import ru.pelraro.portal.app.adapter.routing.PendingAction
import ru.pelraro.portal.app.adapter.routing.RoutedFrom
import ru.pelraro.portal.app.adapter.routing.Router
import ru.pelraro.portal.app.adapter.routing.RoutingObserver

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WebRoutingObserverWrapperTest {

    private val routed = mutableListOf<Uri>()
    private val events = mutableListOf<Pair<String, Map<String, String>>>()

    /**
     * Only route records anything. routeToApp returns false, and no pending action or observer is
     * kept, so a route call is the wrapper's one observable routing effect.
     */
    private val router = object : Router {
        override fun route(uriLink: Uri, routedFrom: RoutedFrom) {
            routed += uriLink
        }
        override fun routeToApp(appId: String, uriLink: Uri, routedFrom: RoutedFrom) = false
        override fun getPendingAction(uriLink: Uri, routedFrom: RoutedFrom): PendingAction? = null
        override fun addRoutingObserver(appId: String, observer: RoutingObserver) = Unit
        override fun removeRoutingObserver(appId: String, observer: RoutingObserver) = Unit
    }

    /**
     * params is copied with toMap, so later changes to the caller's map do not alter the recorded
     * event. withTag returns this object, so tagged use records here too.
     */
    private val analytics = object : Analytics {
        override fun logEvent(event: String, params: MutableMap<String, String>) {
            events += event to params.toMap()
        }
        override fun withTag(tag: String?): Analytics = this
    }

    @Test
    fun openWebUrlActionOpensThePageInThePortalWebViewAndReportsItWithoutTheQuery() {
        // The router goes to the portal's locator and the analytics to Pulse's, the app named in
        // the action below.
        Portal.getLocator("PortalApp").register(Router::class.java, router)
        Portal.getLocator("Pulse").register(Analytics::class.java, analytics)
        val pageUrl = "https://news.example/story?utm=push"
        // appendQueryParameter encodes the page URL, so its own ?utm=push stays inside the single
        // url parameter.
        val actionUri = Uri.parse("portal://Pulse/open_web_url").buildUpon().appendQueryParameter("url", pageUrl).build()

        WebRoutingObserverWrapper().onRoutingAction(ActionIntent.create("Pulse", actionUri))

        // single() fails unless exactly one link was routed.
        val opened = routed.single()
        assertEquals("WebView", opened.authority)
        assertEquals(pageUrl, opened.getQueryParameter("url"))
        assertEquals("Pulse", opened.getQueryParameter("appId"))
        assertEquals(
            listOf("PortalPushWebViewOpened_Event" to mapOf("app_id" to "Pulse", "url" to "https://news.example/story")),
            events
        )
    }
}
