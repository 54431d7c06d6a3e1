/*
 * Tests PortalManager against a proxy-built configuration, a listener that records mode changes
 * and a lambda that records opened app names. A manager with the portal offered starts disabled
 * and offering the promo. Activating it with the calendar service id is expected to turn the mode
 * on, stop the promo, enable dual mode for MARUSIA, notify once and open "calendar". A second
 * manager whose configuration no longer offers the portal must report it disabled with no toggle.
 */
package ru.pelraro.portal

import android.app.Application
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.portal.DualModeService

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PortalManagerTest {

    private val context = RuntimeEnvironment.getApplication()

    /**
     * The configuration answers only getPortal; any other method throws
     * UnsupportedOperationException. If PortalManager reads anything else from the configuration,
     * the test fails with that method's name.
     */
    private fun repository(portalOffered: Boolean): ConfigurationRepository {
        // All three notification flags are false and the last argument is 0; only portalOffered
        // varies between the two managers.
        val portal = Configuration.Portal(portalOffered, Configuration.Portal.Notifications(false, false, false), 0)
        val configuration = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Configuration::class.java)) { _, method, _ ->
            if (method.name == "getPortal") portal else throw UnsupportedOperationException(method.name)
        } as Configuration
        return object : ConfigurationRepository() {
            override fun getConfiguration(): Configuration = configuration
        }
    }

    @Test
    fun portalIsOffUntilActivatedThenOpensTheAppAndIsWithdrawnWithTheConfiguration() {
        val modes = mutableListOf<Boolean>()
        val openedApps = mutableListOf<String>()
        val listener = object : PortalManager.PortalModeListener {
            override fun onPortalModeChanged(isPortalMode: Boolean) {
                modes += isPortalMode
            }
        }
        val manager = PortalManager(context, repository(true), listener) { openedApps += it }
        assertFalse(manager.isPortalEnabled())
        assertTrue(manager.shouldShowPromo())

        manager.activatePortalMode(DualModeService.CALENDAR.portalServiceId)

        assertTrue(manager.isPortalEnabled())
        assertFalse(manager.shouldShowPromo())
        assertTrue(manager.dualModeChecker.isEnabled(DualModeService.MARUSIA))
        assertEquals(listOf(true), modes)
        assertEquals(listOf("calendar"), openedApps)

        // Built on the same context as the activated manager. Because portalOffered is now false,
        // the test expects the portal to read as disabled and the toggle as unavailable despite
        // that activation.
        val withdrawn = PortalManager(context, repository(false), listener) { openedApps += it }
        assertFalse(withdrawn.isPortalEnabled())
        assertFalse(withdrawn.isPortalToggleAvailable())
    }
}
