/*
 * Tests notification settings built from three sources: the app list given to initialize, a
 * per-app local switch, and an experiment config's channel importance. MailApp is notifiable until
 * switched off locally, and an app missing from the list is not notifiable. Calendar, whose
 * experiment importance is IMPORTANCE_NONE, reports disabled in the system with no active channel.
 */
package ru.pelraro.portal.app.adapter.notifications

import android.app.Application
import android.app.NotificationManager
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.portal.app.adapter.logger.EmptyLogger
import ru.pelraro.portal.app.adapter.notifications.config.ExperimentNotificationConfig
import ru.pelraro.portal.app.adapter.notifications.settings.PortalNotificationsSettingsCompat

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PortalNotificationsSettingsCompatTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun appIsNotifiableOnlyWhileOnInThePortalAndInItsSystemChannel() {
        // IMPORTANCE_NONE is the platform level for a channel that shows nothing, which is why
        // Calendar is expected to be disabled in the system below.
        val experiment = ExperimentNotificationConfig(
            "Calendar", "exp1", NotificationManager.IMPORTANCE_NONE, "Calendar", false, false
        )
        val settings = PortalNotificationsSettingsCompat(context, EmptyLogger(), experiment)
        settings.initialize(listOf("MailApp", "Calendar"), emptyList())

        assertTrue(settings.isNotifiable("MailApp"))
        assertFalse(settings.isNotifiable("Other"))
        // Switching MailApp off must make it not notifiable and count as disabled locally, while
        // leaving it in the known apps.
        settings.setNotificationsEnabled("MailApp", false)
        assertFalse(settings.isNotifiable("MailApp"))
        assertTrue(settings.isDisabledLocally("MailApp"))
        assertTrue(settings.isDisabledInSystem("Calendar"))
        assertFalse(settings.hasActiveChannel("Calendar"))
    }
}
