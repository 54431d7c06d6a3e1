/*
 * ManualTimer lets the test set the clock and fire the periodic tick by hand. applicationTracker
 * registers a proxy MailAppAnalytics that logs every call's method name and arguments into sent.
 * It also registers a PortalManager whose configuration proxy returns one Portal for any method,
 * and builds the application tracker. The application tracker and the page trackers share one
 * SharedPreferences storage and one timer, so page times are sent along with the application
 * session.
 */
package ru.pelraro.timespent

import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.BackendTestHost
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.portal.PortalManager
import ru.pelraro.timespent.storage.SharedPreferenceTimeSpentTrackerStorage
import ru.pelraro.timespent.timer.TimeSpentTimer
import ru.pelraro.timespent.tracker.ApplicationTimeSpentSessionTracker
import ru.pelraro.timespent.tracker.PageTimeSpentSessionTracker
import ru.pelraro.util.analytics.TimeSpentAnalyticSender
import ru.pelraro.utils.Locator

@RunWith(RobolectricTestRunner::class)
@Config(application = BackendTestHost.LocatorApp::class)
class TimeSpentTrackingTest {

    private class ManualTimer : TimeSpentTimer {
        /**
         * The clock read by every tracker through currentTimeMillis.
         */
        var now = 0L
        var onTick: (() -> Unit)? = null
        override fun currentTimeMillis() = now
        /**
         * start only keeps the callback, so nothing ticks until the test calls onTick, and stop
         * clears it.
         */
        override fun start(periodMillis: Long, onTick: () -> Unit) { this.onTick = onTick }
        override fun stop() { onTick = null }
    }

    private val context = RuntimeEnvironment.getApplication()
    private val sent = mutableListOf<List<Any?>>()
    /**
     * Created lazily, on first use inside a test, from the Robolectric application.
     */
    private val storage by lazy { SharedPreferenceTimeSpentTrackerStorage(context) }
    private val timer = ManualTimer()

    private fun applicationTracker(): ApplicationTimeSpentSessionTracker {
        // Each MailAppAnalytics call is logged as its method name followed by its arguments.
        // Returning null suits only methods with void or object results.
        val analytics = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(MailAppAnalytics::class.java)) { _, method, args ->
            sent += listOf(method.name) + args.toList()
            null
        } as MailAppAnalytics
        val portal = Configuration.Portal(false, Configuration.Portal.Notifications(false, false, false), 0)
        // Whatever Configuration method is called, the same portal object comes back.
        val configuration = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Configuration::class.java)) { _, _, _ -> portal } as Configuration
        val repository = object : ConfigurationRepository() {
            override fun getConfiguration() = configuration
        }
        Locator.from(context).register(MailAppAnalytics::class.java, analytics)
        Locator.from(context).register(PortalManager::class.java, PortalManager(context, repository, object : PortalManager.PortalModeListener {
            override fun onPortalModeChanged(isPortalMode: Boolean) {}
        }) {})
        // The trackers are built with 10 000, 30 000 and 5 000 ms. The value 30 000 appears in
        // every sent event, and a 3 000 ms session is dropped in the second test.
        return ApplicationTimeSpentSessionTracker(TimeSpentAnalyticSender(context), storage, timer, 10_000, 30_000, 5_000)
    }

    @Test
    fun foregroundTimeAndPagesAreSentWhenTheAppReturnsAfterTheTimeout() {
        val app = applicationTracker()

        timer.now = 1_000
        app.start()
        PageTimeSpentSessionTracker(storage, timer, "Settings").start()
        timer.now = 61_000
        app.stop()
        timer.now = 71_000
        app.start()
        PageTimeSpentSessionTracker(storage, timer, "MailApp").trackUserInteraction()
        timer.now = 81_000
        // The tick at 81 000 is the last moment seen, and the expected 80 000 is 81 000 minus the
        // start at 1 000.
        timer.onTick!!()
        timer.now = 200_000
        // The gap since 81 000 is 119 000 ms and ends the session, whereas the 10 000 ms gap at 71
        // 000 did not.
        app.start()

        // Foreground time is 70 000: 1 000 to 61 000 makes 60 000, and 71 000 to the tick at 81
        // 000 adds 10 000.
        assertEquals(listOf("sendApplicationTimeSpent", 1_000L, 80_000L, 70_000L, 30_000L, 2, "mail", true), sent[0])
        // The order of page events is not fixed, hence the set. Settings ran from 1 000 to 61 000,
        // 60 000 in all. MailApp, first seen at 71 000, counts 10 000 up to the tick, and both
        // events carry the session start 1 000.
        assertEquals(setOf(
            listOf("sendScopeTimeSpent", "Settings", 1_000L, 1_000L, 60_000L, 30_000L, 1, "mail", false),
            listOf("sendScopeTimeSpent", "MailApp", 1_000L, 71_000L, 10_000L, 30_000L, 1, "mail", true)
        ), sent.drop(1).toSet())
    }

    @Test
    fun sessionShorterThanTheSkipPeriodIsDroppedUnsent() {
        val app = applicationTracker()
        timer.now = 1_000
        app.start()
        timer.now = 4_000
        app.stop()
        timer.now = 100_000
        // The session from 1 000 to 4 000 lasted 3 000 ms, under 5 000. Nothing is sent, and the
        // stored session restarts at the new start time.
        app.start()

        assertEquals(emptyList<List<Any?>>(), sent)
        assertEquals(100_000L, storage.applicationSession!!.startTimestamp)
    }
}
