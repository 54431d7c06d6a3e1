/*
 * Wraps an androidx LruCache of AppCache keyed by appId and reports every drop or replacement to
 * the given listener. entryRemoved gets a null newValue on eviction and on remove(), which becomes
 * onRemove; a put over an existing key becomes onUpdate with both entries.
 */
package com.vk.superapp.browser.internal.cache

import androidx.collection.LruCache
import com.vk.superapp.browser.internal.cache.contract.AppsCacheChangeListener
import com.vk.superapp.browser.internal.cache.contract.AppsCacheStorage

internal class AppsLruCache(
    cacheSize: Int,
    cacheChangeListener: AppsCacheChangeListener
) : AppsCacheStorage {

    private val cache: LruCache<Long, AppCache> = object : LruCache<Long, AppCache>(cacheSize) {

        override fun entryRemoved(
            evicted: Boolean,
            key: Long,
            oldValue: AppCache,
            newValue: AppCache?
        ) {
            if (newValue == null) {
                cacheChangeListener.onRemove(key, oldValue)
            } else {
                cacheChangeListener.onUpdate(key, oldValue, newValue)
            }
        }
    }

    override fun has(appId: Long): Boolean = cache[appId] != null

    override fun get(appId: Long): AppCache? = cache[appId]

    override fun put(appId: Long, entry: AppCache): AppCache? {
        // Reading first lets the replaced entry be returned to the caller; the read also counts as
        // a use for LRU order.
        val oldValue = cache[appId]
        cache.put(appId, entry)
        return oldValue
    }

    override fun remove(appId: Long): AppCache? = cache.remove(appId)

    override fun evictAll() = cache.evictAll()
}
