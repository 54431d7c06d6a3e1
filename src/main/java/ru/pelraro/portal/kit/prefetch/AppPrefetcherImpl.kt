package ru.pelraro.portal.kit.prefetch

import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import ru.pelraro.portal.app.adapter.auth.AuthManager
import ru.pelraro.portal.app.adapter.logger.Logger
import ru.pelraro.portal.kit.PortalKit
import ru.pelraro.portal.kit.configuration.PortalKitConfiguration
import ru.pelraro.portal.kit.repository.AppsRepository
import ru.pelraro.portal.kit.utils.AppsUtils

/**
 * Determines which mini apps to prefetch, evaluates their conditions and starts prefetching.
 * It cares about frequency control and determining which mini apps to fetch.
 *
 * It takes input on which mini apps should be fetched from [PortalKitConfiguration.prefetchApps]
 */
class AppPrefetcherImpl(
        private val appPrefetchResolver: AppPrefetchResolver,
        private val configuration: PortalKitConfiguration,
        private val authManager: AuthManager,
        private val repository: AppsRepository,
        private val prefetchAppsStorage: PrefetchAppsStorage,
        private val extraAppId: String?,
        logger: Logger
) : AppPrefetcher {
    private val logger: Logger = logger.createLogger("AppPrefetcherImpl")
    /**
     * Hours from configuration converted once at construction, e.g. 24 hours gives 86400000 ms;
     * zero turns the timeout check off.
     */
    private val prefetchTimeoutMillis: Long = TimeUnit.HOURS.toMillis(configuration.prefetchTimeoutHours.toLong())
    /**
     * Concurrent set so isPrefetched can be read from other threads while prefetchApps removes
     * entries.
     */
    private val prefetchQueue =
            Collections.newSetFromMap(ConcurrentHashMap<String, Boolean>())

    /**
     * Filled at construction, so apps filtered out here never show as queued even if later
     * conditions change.
     */
    init {
        initPrefetchQueue()
    }

    /**
     * We keep track of when the user has last used the mini app and stop pre-fetching for a while,
     * when the user didn't use it for too long.
     */
    private fun isPrefetchValid(appId: String): Boolean {
        // A zero timeout disables the staleness check, so every app passes.
        if (prefetchTimeoutMillis == 0L) {
            logger.info("Check prefetch by timeout is turned off")
            return true
        }

        val lastOpenedTime = prefetchAppsStorage.getLastOpenedTime(appId)
        val currentTime: Long = System.currentTimeMillis()

        val wasPrefetched = prefetchAppsStorage.wasPrefetched(appId)

        // Only apps already prefetched once and opened before can go stale; a first prefetch, or a
        // stored time of 0, always passes.
        return if (wasPrefetched && lastOpenedTime > 0 && lastOpenedTime < currentTime - prefetchTimeoutMillis) {
            logger.debug("User hasn't opened $appId more than $prefetchTimeoutMillis milliseconds")
            false
        } else {
            true
        }
    }

    /**
     * Filtering of which apps should be prefetched.
     *
     * Several conditions:
     * * Home app is excluded
     * * App with [extraAppId] is excluded
     * * App from [prefetchApps] not among the enabled tab apps is excluded
     * * App should be available for the active account
     * * App should pass the last opened time check
     */
    private fun filterAppsForPrefetch(prefetchApps: List<String>, extraAppId: String?): Set<String> {
        // Linked set keeps configuration order and drops duplicate ids from the prefetch list.
        val appsForPrefetch = linkedSetOf<String>()

        // Exclude home app from prefetch
        val homeAppId = configuration.homeAppId

        val presentedApps = repository.getEnabledTabApps().keys

        prefetchApps.forEach { appId ->
            if (appId != homeAppId && appId != extraAppId &&
                    presentedApps.contains(appId)) {
                // The active account is read per app, so the result reflects the account at the
                // moment of filtering.
                if (AppsUtils.isAvailable(authManager.activeAccount, appId)) {
                    // Skip apps the user hasn't opened for too long
                    if (isPrefetchValid(appId)) {
                        appsForPrefetch.add(appId)
                    }
                }
            }
        }
        return appsForPrefetch
    }

    /**
     * init [prefetchQueue]
     */
    private fun initPrefetchQueue() {
        logger.info("On init app list for prefetch with extra app id = $extraAppId")
        val prefetchApps = filterAppsForPrefetch(configuration.prefetchApps, extraAppId)
        // Local alias of the property; clear then addAll replaces any earlier contents.
        val prefetchQueue = prefetchQueue
        prefetchQueue.clear()
        prefetchQueue.addAll(prefetchApps)
    }

    private fun prefetchApp(appId: String) {
        // Read before prefetching so the first-prefetch marking below happens exactly once per
        // app.
        val wasPrefetched = prefetchAppsStorage.wasPrefetched(appId)
        logger.info("On prefetch app id = $appId")
        appPrefetchResolver.prefetch(appId)
        logger.info("On remove app id = $appId from list apps for prefetch in current session")
        // Removed whether or not the resolver reported success.
        prefetchQueue.remove(appId)

        // The first prefetch seeds the last opened time so the staleness window starts now, not at
        // 0.
        if (!wasPrefetched) {
            prefetchAppsStorage.saveLastOpenedTime(appId)
            prefetchAppsStorage.markPrefetched(appId)
        }
    }

    override fun prefetchApps() {
        logger.info("On prefetch apps with extra app id = $extraAppId")
        // Filters again rather than reading the queue, so availability and timeouts are rechecked
        // at call time.
        val prefetchAppsViaConfig = filterAppsForPrefetch(configuration.prefetchApps, extraAppId)
        for (appId in prefetchAppsViaConfig) {
            prefetchApp(appId)
        }
    }

    override fun onAppOpened(appId: String) {
        logger.info("On open app id = $appId")
        val whiteList = configuration.prefetchApps
        // Only whitelisted apps other than the current one refresh their timestamp, keeping them
        // eligible for prefetch.
        if (PortalKit.currentAppId != appId && whiteList.contains(appId)) {
            logger.info("On save last opened time for app id = $appId")
            prefetchAppsStorage.saveLastOpenedTime(appId)
        }
    }

    /**
     * True while the app is still waiting in the queue; it turns false once prefetchApp has run
     * for it.
     */
    override fun isPrefetched(appId: String): Boolean = prefetchQueue.contains(appId)
}
