/*
 * Drives InternalAppHostImpl with no-op analytics and a navigator that finds no drawers, recording
 * each spinner callback as an app id and visibility pair. The sequence for one tab and one
 * fragment is show, select, remove, select again. Two true callbacks are expected, from
 * showSpinner and the first selection, and none from the selection after removal.
 */
package ru.pelraro.portal.kit.apphost

import android.app.Application
import android.content.Context
import androidx.fragment.app.Fragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.pelraro.portal.app.adapter.TabAppAdapter
import ru.pelraro.portal.app.adapter.analytics.Analytics
import ru.pelraro.portal.app.adapter.di.FeatureRegistrar
import ru.pelraro.portal.kit.bottomsheet.BottomSheetNavigator
import ru.pelraro.ui.bottomsheet.BottomDrawerFragment

/**
 * The portal's app host keeps each app's loading spinner: the backdrop hears it at once, hears it
 * again when the app is selected again, and no more once the app is removed.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InternalAppHostImplTest {

    private class Tab(override val appId: String) : TabAppAdapter {
        override val iconResource = 1
        override fun createFragment() = Fragment()
        override fun registerFeatures(context: Context, featureRegistrar: FeatureRegistrar) {}
    }

    private val analytics = object : Analytics {
        override fun logEvent(event: String, params: MutableMap<String, String>) {}
        override fun withTag(tag: String?): Analytics = this
    }

    /**
     * No drawer is ever found or reported added, so the host runs as if no bottom sheet is open.
     */
    private val navigator = object : BottomSheetNavigator {
        override fun <T : BottomDrawerFragment> showDrawer(fragment: T, tag: String) {}
        override fun <T : BottomDrawerFragment> findDrawer(tag: String): T? = null
        override fun isDrawerAdded(tag: String) = false
    }

    @Test
    fun spinnerStateIsReplayedOnSelectionUntilTheAppIsRemoved() {
        val host = InternalAppHostImpl(navigator, analytics)
        val heard = mutableListOf<Pair<String, Boolean>>()
        host.addSpinnerListener(object : InternalAppHost.SpinnerStateListener {
            override fun onSpinnerStateChanged(appId: String, isVisible: Boolean) {
                heard += appId to isVisible
            }
        })
        val mail = Tab("mail")
        val fragment = Fragment()

        // Shown before the tab is selected, yet the listener is expected to hear it at once: the
        // first pair.
        host.showSpinner("mail")
        // The stored spinner state is replayed for the selected tab: the second pair.
        host.onTabAppSelected(mail, fragment)
        // Removal must drop the stored state, so the following selection replays nothing and the
        // list stays at two.
        host.onTabAppRemoved(mail, fragment)
        host.onTabAppSelected(mail, fragment)

        assertEquals(listOf("mail" to true, "mail" to true), heard)
    }
}
