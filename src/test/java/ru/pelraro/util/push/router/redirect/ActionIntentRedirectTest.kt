/*
 * Robolectric test that registers a recording Router in the Locator named PortalApp and then hands
 * ActionIntentRedirect an Intent carrying an ActionIntent as an extra. The redirect reads that
 * extra under the key extra_action_intent and passes its app id and Uri to routeToApp. The fake
 * Router records each routeToApp call in a list and answers true, and its other methods do
 * nothing.
 */
package ru.pelraro.util.push.router.redirect

import android.app.Application
import android.content.Intent
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.portal.app.adapter.routing.ActionIntent
import ru.pelraro.portal.app.adapter.routing.PendingAction
import ru.pelraro.portal.app.adapter.routing.RoutedFrom
import ru.pelraro.portal.app.adapter.routing.Router
import ru.pelraro.portal.app.adapter.routing.RoutingObserver
import ru.pelraro.util.push.router.RedirectLogger

/**
 * A tapped notification's action intent is handed to the app its route names.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ActionIntentRedirectTest {

    @Test
    fun actionIntentIsRoutedToItsApp() {
        val routed = mutableListOf<Pair<String, Uri>>()
        // Only routeToApp records anything, so an empty list would mean the redirect took another
        // route or none.
        Portal.getLocator("PortalApp").register(Router::class.java, object : Router {
            override fun route(uriLink: Uri, routedFrom: RoutedFrom) = Unit
            override fun routeToApp(appId: String, uriLink: Uri, routedFrom: RoutedFrom): Boolean {
                routed += appId to uriLink
                return true
            }
            override fun getPendingAction(uriLink: Uri, routedFrom: RoutedFrom): PendingAction? = null
            override fun addRoutingObserver(appId: String, observer: RoutingObserver) = Unit
            override fun removeRoutingObserver(appId: String, observer: RoutingObserver) = Unit
        })
        val uri = Uri.parse("https://calendar.example/event/1")

        ActionIntentRedirect(RedirectLogger())
            .redirect(Intent().putExtra("extra_action_intent", ActionIntent("calendar", uri)))

        // Exactly one call with the same app id and Uri shows the extra was read and forwarded
        // unchanged.
        assertEquals(listOf("calendar" to uri), routed)
    }
}
