package ru.pelraro.portal.kit.prefetch

/**
 * Entry point for prefetching configured apps and recording when each app was last opened.
 */
interface AppPrefetcher {
    /** Prefetches the configured apps. */
    fun prefetchApps()

    /**
     * Should be called when [appId] is opened by user.
     */
    fun onAppOpened(appId: String)

    /** Checks if [appId] is still queued for prefetch in the current session */
    fun isPrefetched(appId: String): Boolean
}
