package com.vk.superapp.browser.internal.cache.contract

/** The kept mini apps, told when each is opened and closed so that apps in use stay. */
internal interface AppsCacheManager : AppsCacheStorage {

    fun onWebAppOpen(appId: Long)

    fun onWebAppClose(appId: Long)
}
