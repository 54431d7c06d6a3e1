package ru.pelraro.portal.kit.prefetch

/**
 * Remembers, per app, when the user last opened it and whether it was prefetched.
 */
interface PrefetchAppsStorage {

    fun getLastOpenedTime(appId: String): Long

    fun markPrefetched(appId: String)

    fun wasPrefetched(appId: String): Boolean

    fun saveLastOpenedTime(appId: String)
}
