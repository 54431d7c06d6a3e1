/*
 * Starts app session metrics tracking after configuration loads, but only when the configuration's
 * isIncognitoAllowed flag is true. The tracker gets a sender that asks each EventsCreator for
 * events about a finished session and forwards them to the located EventLogger. Its config turns
 * library logs off, routes reported errors to this class's log, lists three startup activities and
 * sets an ANR timeout. Nothing is built or registered unless the flag check passes.
 */
package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.analytics.EventLogger
import ru.pelraro.appmetricstracker.api.SessionMetricsSender
import ru.pelraro.appmetricstracker.api.config.TrackerConfig
import ru.pelraro.appmetricstracker.api.createAppMetricsTracker
import ru.pelraro.appmetricstracker.api.buildTrackerConfig
import ru.pelraro.appmetricstracker.api.sender.EventTracker
import ru.pelraro.appmetricstracker.api.sender.EventsCreator
import ru.pelraro.appmetricstracker.api.sender.EventsCreatorsBuilder
import ru.pelraro.appmetricstracker.internal.session.SessionInfo
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.config.InitConfigurationRepoManager
import ru.pelraro.ui.CommonReadActivity
import ru.pelraro.ui.auth.MailRuLoginActivity
import ru.pelraro.ui.portal.MailPortalActivity
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "AppMetricsTracker")
internal class SetUpAppMetricsTracker : SetUp {
    override fun setUp(app: MailApplication) {
        InitConfigurationRepoManager.getInstance(app)
            .addListener(MetricsTrackerConfigListener(app, this))
    }

    private fun createEventTracker(app: MailApplication): EventTracker {
        // EventLogger is resolved once, when the tracker is built, and the returned object keeps
        // that reference.
        val eventLogger = app.locator.locate(EventLogger::class.java)
        return object: EventTracker {
            override fun trackEvent(name: String, eventParams: Map<String, String>?) {
                eventLogger.logEvent(name, eventParams)
            }
        }
    }

    private fun createEventsCreators(): List<EventsCreator> {
        return EventsCreatorsBuilder().getCreators()
    }

    private fun createMetricsTrackerConfig(): TrackerConfig {
        return buildTrackerConfig {
            configureLogging {
                setLogsEnabled(false)
                // Library logs are off, but reported errors still reach this class's log through
                // the companion's logReportedError.
                setErrorsLogger { message, e -> logReportedError(message, e) }
            }
            configureStartup {
                // These three activities are the only ones listed in the startup configuration.
                addActivity(MailRuLoginActivity::class)
                addActivity(MailPortalActivity::class)
                addActivity(CommonReadActivity::class)
            }
            configureAnr {
                // 100000 ms, which is 100 seconds.
                setTimeoutMs(100000)
            }
        }
    }

    private fun initTracker(app: MailApplication) {
        val metricSender =
            DefaultSessionMetricsSender(createEventsCreators(), createEventTracker(app))
        val tracker =
            createAppMetricsTracker(app, metricSender, createMetricsTrackerConfig())
        // Nothing here keeps a reference to the tracker after init.
        tracker.init()
    }

    private class DefaultSessionMetricsSender(
        private val eventCreators: List<EventsCreator>,
        private val eventTracker: EventTracker
    ) : SessionMetricsSender {

        /**
         * Each creator runs in its own try, so one failure loses only that creator's remaining
         * events. For example, with creators A, B and C, if B throws after one event, A's events,
         * B's first event and C's events are all sent, and B's error is logged.
         */
        override fun sendSessionMetrics(session: SessionInfo) {
            for (creator in eventCreators) {
                try {
                    for (event in creator.createEvents(session)) {
                        eventTracker.trackEvent(event.name, event.params)
                    }
                } catch (e: Exception) {
                    // SUPPRESS CHECKSTYLE NEXT
                    log.e(e.message, e)
                }
            }
        }
    }

    companion object {
        private val log = Log.getLog(SetUpAppMetricsTracker::class.java)

        @JvmStatic
        fun startMetricsTrackingOnConfigLoaded(app: MailApplication, metricsTracker: SetUpAppMetricsTracker) {
            metricsTracker.startMetricsTrackingIfEnabled(app)
        }

        /**
         * Marked JvmStatic so it can be called as a static method; the tracker config's error
         * logger also goes through it.
         */
        @JvmStatic
        fun logReportedError(s: String, e: Exception?) {
            // SUPPRESS CHECKSTYLE NEXT
            log.e(s, e)
        }
    }

    private fun startMetricsTrackingIfEnabled(app: MailApplication) {
        val config = ConfigurationRepository
            .from(app)
            .getConfiguration()
        // When the flag is false, no sender, tracker or config is created.
        if (config.isIncognitoAllowed) {
            initTracker(app)
        }
    }
}
