/*
 * Robolectric test that builds a portal notifications configuration with one experiment and checks
 * the map PortalPushAnalyticParamsResolver returns for a tapped link, with null as the second
 * argument.
 */
package ru.pelraro.util.push

import android.app.Application
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.pelraro.config.Configuration

/**
 * The analytics parameters of a tapped portal push come from its link, without what the app adds.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PortalPushAnalyticParamsResolverTest {

    @Test
    fun linkParametersWithoutTheAppsOwnAndWithTheExperiment() {
        // The experiment's second value, exp7, is what comes back under notification_experiment;
        // none of its other fields appear in the result.
        val experiment = Configuration.Portal.Notifications.Experiment("cal", "exp7", 3, "Calendar", true, false)
        val resolver = PortalPushAnalyticParamsResolver(Configuration.Portal.Notifications(true, false, false, experiment))

        val params = resolver.resolve(
            Uri.parse("https://calendar.example/event?utm_source=push&email=a@mail.example&notification_id=5"),
            null
        )

        // email and notification_id are dropped from the link's query while utm_source is kept as
        // given.
        assertEquals(mapOf("utm_source" to "push", "notification_experiment" to "exp7"), params)
    }
}
