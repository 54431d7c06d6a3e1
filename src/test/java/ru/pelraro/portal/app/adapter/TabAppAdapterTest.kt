/*
 * Checks the link handling a TabAppAdapter gets without overriding onHandleUri. The expected
 * result is OpenAndExecute, whose deferred action routes to the tab's own appId and carries the
 * original link unchanged.
 */
package ru.pelraro.portal.app.adapter

import android.app.Application
import android.content.Context
import android.net.Uri
import androidx.fragment.app.Fragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.pelraro.portal.app.adapter.di.FeatureRegistrar
import ru.pelraro.portal.app.adapter.routing.RoutedFrom
import ru.pelraro.portal.app.adapter.routing.RoutingResult

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TabAppAdapterTest {

    /**
     * Overrides only the members the interface leaves abstract, so onHandleUri is the interface's
     * default, which is what the test exercises.
     */
    private class CalendarTab : TabAppAdapter {
        override val appId = "CalendarApp"
        override val iconResource = 1
        override fun createFragment() = Fragment()
        override fun registerFeatures(context: Context, featureRegistrar: FeatureRegistrar) {}
    }

    @Test
    fun aTabAppOpensItselfAndRunsTheLinkItDoesNotHandleOtherwise() {
        val uri = Uri.parse("portal://calendar/event?id=7")

        val result = CalendarTab().onHandleUri(uri, RoutedFrom("push", true))

        assertTrue(result is RoutingResult.OpenAndExecute)
        // The action is obtained by calling deferredAction. Its route must be CalendarApp, not the
        // link's own "calendar" host, and its uri the exact Uri passed in.
        val action = (result as RoutingResult.OpenAndExecute).deferredAction()
        assertEquals("CalendarApp", action.route)
        assertEquals(uri, action.uri)
    }
}
