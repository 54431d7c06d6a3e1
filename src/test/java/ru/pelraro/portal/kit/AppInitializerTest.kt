/*
 * Tests AppInitializer.initialize on an anonymous AppAdapter with a
 * SharedPreferenceTimeSpentTrackerStorage and a fresh FeatureManager. After initialization,
 * resuming the app must make it the storage's current page. The feature the adapter registers must
 * be in the FeatureManager, and the app's routing registry must answer a web link with
 * OpenAndExecute. That result's deferred action is stored before any observer exists, and an
 * observer added later is expected to receive it.
 */
package ru.pelraro.portal.kit

import android.app.Application
import android.content.Context
import android.net.Uri
import androidx.fragment.app.Fragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.portal.app.adapter.AppAdapter
import ru.pelraro.portal.app.adapter.analytics.EmptyAnalytics
import ru.pelraro.portal.app.adapter.di.FeatureManager
import ru.pelraro.portal.app.adapter.di.FeatureRegistrar
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.portal.app.adapter.logger.EmptyLogger
import ru.pelraro.portal.app.adapter.routing.ActionIntent
import ru.pelraro.portal.app.adapter.routing.RoutedFrom
import ru.pelraro.portal.app.adapter.routing.RoutingObserver
import ru.pelraro.portal.app.adapter.routing.RoutingResult
import ru.pelraro.timespent.storage.SharedPreferenceTimeSpentTrackerStorage

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppInitializerTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun initializedAppTracksItsTimeAndGetsTheLinkItRoutedBeforeItWasObserved() {
        val storage = SharedPreferenceTimeSpentTrackerStorage(context)
        val featureManager = FeatureManager()
        val app = object : AppAdapter {
            override val appId = "InitTestApp"
            // A getter, so each read builds a new Fragment.
            override val fragment: Fragment get() = Fragment()
            override fun registerFeatures(context: Context, featureRegistrar: FeatureRegistrar) {
                // Registers one feature under its class; the assertion reads it back from the
                // FeatureManager passed to initialize.
                featureRegistrar.register(String::class.java, "feature")
            }
        }

        AppInitializer(context, EmptyLogger(), EmptyAnalytics(), storage).initialize(app, featureManager)
        // The adapter does not override onResume, so the page recorded in storage comes through
        // what initialize attached to the app.
        app.onResume()

        assertEquals("InitTestApp", storage.currentPage)
        assertEquals("feature", featureManager.getFeature(String::class.java))
        val registry = Portal.getRoutingRegistry("InitTestApp")
        val result = registry.resolve(Uri.parse("https://mail.example/inbox"), RoutedFrom("test", false))
        assertTrue(result is RoutingResult.OpenAndExecute)
        // The action is stored while the registry has no observer, so delivery has to wait.
        registry.setDeferredAction((result as RoutingResult.OpenAndExecute).deferredAction())
        val received = mutableListOf<ActionIntent>()
        registry.addObserver(object : RoutingObserver {
            override fun onRoutingAction(action: ActionIntent) {
                received += action
            }
        })
        // The observer was added after the action was set, so this one delivery shows the registry
        // hands a pending action to a newly added observer.
        assertEquals(listOf("https://mail.example/inbox"), received.map { it.uri.toString() })
    }
}
