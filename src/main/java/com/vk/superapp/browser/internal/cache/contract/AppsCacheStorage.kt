package com.vk.superapp.browser.internal.cache.contract

import com.vk.superapp.browser.internal.cache.AppCache

/** The kept mini apps, by app id. */
internal interface AppsCacheStorage {

    fun has(appId: Long): Boolean

    fun get(appId: Long): AppCache?

    /** Keeps [entry]; returns what was kept for the app before. */
    fun put(appId: Long, entry: AppCache): AppCache?

    fun remove(appId: Long): AppCache?

    fun evictAll()
}
