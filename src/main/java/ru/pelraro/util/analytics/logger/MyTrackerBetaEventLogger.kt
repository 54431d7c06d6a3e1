/*
 * Wraps an event logger behind a beta-state switch and adds a _Beta suffix to every event name.
 * Events go first into an EventLoggerCache. When the BetaStateKeeper reports true, the cache is
 * replaced by a MyTracker logger, and its cached events are sent through a command run by the
 * RequestArbiter. When it reports false, a DummyEventLogger takes over, the cache is cleared and
 * the wrapper removes itself from its parent logger. All logging calls delegate to whichever
 * logger is current.
 */
package ru.pelraro.util.analytics.logger

import android.app.Application
import android.content.Context
import java.util.Collections
import ru.pelraro.analytics.DummyEventLogger
import ru.pelraro.analytics.EventLogger
import ru.pelraro.analytics.StubRadarEventLogger
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.config.Configuration
import ru.pelraro.data.cmd.SendLogsFromEventLoggerCacheCommand
import ru.pelraro.logic.betastate.BetaStateKeeper
import ru.pelraro.utils.Locator

class MyTrackerBetaEventLogger : StubRadarEventLogger {

    /**
     * Volatile so that a swap made in the subscription callback is seen by any thread that logs
     * events.
     */
    @Volatile
    private var eventLogger: EventLogger
    private var parentLogger: EventLoggerImpl? = null
    private val myTrackerConfig: Configuration.MyTrackerConfig

    constructor(context: Context, parentLogger: EventLoggerImpl?, myTrackerConfig: Configuration.MyTrackerConfig) {
        eventLogger = EventLoggerCache()
        this.myTrackerConfig = myTrackerConfig
        this.parentLogger = parentLogger
        // The listener may fire more than once. Both branches check whether the current logger
        // is still the EventLoggerCache before treating it as one.
        Locator.from(context).locate(BetaStateKeeper::class.java).subscribe {
            if (it) {
                startMyTracker(context)
            } else {
                stopMyTracker()
            }
        }
    }

    private fun startMyTracker(context: Context) {
        // Returns early unless the cache is still current, so a repeated true, or a true after a
        // stop, changes nothing.
        val tempLogger = eventLogger as? EventLoggerCache ?: return
        eventLogger = MyTrackerEventLogger((context.applicationContext as Application), myTrackerConfig)
        // events cached before beta was enabled are sent to the tracker
        SendLogsFromEventLoggerCacheCommand(eventLogger, tempLogger).execute(Locator.locate(context, RequestArbiter::class.java))
    }

    private fun stopMyTracker() {
        val tempLogger = eventLogger as? EventLoggerCache
        eventLogger = DummyEventLogger()
        tempLogger?.clearCaches()
        parentLogger?.removeLogger(this)
        // Cleared so that removeLogger is called at most once.
        parentLogger = null
    }

    override fun endSession(context: Context) {
        eventLogger.endSession(context)
    }

    override fun logEvent(eventName: String, map: Map<String, String?>) {
        logEvent(eventName, map, Collections.emptyMap())
    }

    override fun logEvent(eventName: String?, params: Map<String, String?>, sensitiveParams: Map<String, String?>) {
        // A null eventName becomes the string "null_Beta" through string concatenation.
        eventLogger.logEvent(eventName + "_Beta", params, sensitiveParams)
    }

    override fun startSession(context: Context) {
        eventLogger.startSession(context)
    }
}
