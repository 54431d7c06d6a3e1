package com.vk.superapp.browser.internal.cache.contract

import com.vk.superapp.browser.internal.cache.AppCache

/** Hears the kept mini apps leave the cache or be replaced in it. */
internal interface AppsCacheChangeListener {

    fun onRemove(appId: Long, removedEntry: AppCache)

    fun onUpdate(appId: Long, oldEntry: AppCache, newEntry: AppCache)
}
