package ru.pelraro.portal.kit

import android.content.Context
import ru.pelraro.portal.app.adapter.AppAdapter
import ru.pelraro.portal.app.adapter.SingleAppAdapter
import ru.pelraro.portal.app.adapter.analytics.Analytics
import ru.pelraro.portal.app.adapter.di.FeatureManager
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.portal.app.adapter.logger.Logger
import ru.pelraro.portal.app.adapter.routing.RoutingRegistry
import ru.pelraro.portal.app.adapter.routing.RoutingRegistryImpl
import ru.pelraro.timespent.storage.TimeSpentTrackerStorage
import ru.pelraro.timespent.timer.TimeSpentTimerImpl
import ru.pelraro.timespent.tracker.PageTimeSpentSessionTracker
import ru.pelraro.timespent.tracker.TimeSpentSessionTracker

/**
 * Sets up one portal app: fills the app's locator with its own logger and analytics (tagged with
 * the app id), its routing registry and its time spent tracker (the app is a page of its own), then
 * lets the app register its features.
 */
class AppInitializer(
    private val context: Context,
    private val logger: Logger,
    private val analytics: Analytics,
    private val timeSpentTrackerStorage: TimeSpentTrackerStorage
) {

    private val timer = TimeSpentTimerImpl()

    fun initialize(app: AppAdapter, featureManager: FeatureManager) {
        val appId = app.appId
        val locator = Portal.getLocator(appId)
        locator.register(Logger::class.java, logger.createLogger(appId))
        locator.register(Analytics::class.java, analytics.withTag(appId))
        locator.register(RoutingRegistry::class.java, RoutingRegistryImpl(app))
        locator.register(
            TimeSpentSessionTracker::class.java,
            PageTimeSpentSessionTracker(timeSpentTrackerStorage, timer, appId)
        )
        app.registerFeatures(context, featureManager)
    }

    /** An app opened alone: its locator gets its logger and analytics under its name, then it starts. */
    fun initialize(app: SingleAppAdapter, featureManager: FeatureManager) {
        val locator = Portal.getLocator(app.name)
        locator.register(Logger::class.java, logger.createLogger(app.name))
        locator.register(Analytics::class.java, analytics.withTag(app.name))
        app.init(context, featureManager)
    }
}
