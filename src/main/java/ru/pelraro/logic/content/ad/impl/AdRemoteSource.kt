/*
 * Requests ads from the server and pushes each result into the local source's cache. load allows
 * one server request at a time; later calls during it only update lastInfo, so the response is
 * matched against the latest info but reported through the first call's callback. Content is
 * delivered only if its type allows foreground reload or the cache had been empty or never loaded;
 * delivered content that does not allow it triggers a second fetch that only refreshes the cache.
 * The first successful response marks this source and the local source started.
 */
package ru.pelraro.logic.content.ad.impl

import ru.pelraro.data.cmd.database.AdvertisingContentInfo
import ru.pelraro.data.cmd.server.AdsConfiguration
import ru.pelraro.data.entities.ad.AdvertisingContent
import ru.pelraro.data.entities.ad.BannersContent
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.ad.Advertising
import ru.pelraro.logic.content.impl.CommonDataManager

internal class AdRemoteSource(
        private val localSource: AdLocalSource,
        private val dataManager: CommonDataManager
) {

    /**
     * Set at the start of every load, before any request can complete.
     */
    private lateinit var lastInfo: AdvertisingContentInfo
    private var configLoaded: Boolean = false
    /**
     * True while a load request is outstanding; cleared by each listener branch.
     */
    private var requestPending = false

    /**
     * Interstitials always qualify; BANNERS content is cast to BannersContent and qualifies only
     * if its settings enable foreground reload.
     */
    private fun allowsForegroundReload(content: AdvertisingContent) =
            content.type == Advertising.Type.INTERSTITIAL
            || (content.type == Advertising.Type.BANNERS && (content as BannersContent).settings.isForegroundReloadEnabled)

    /**
     * Results only refresh the cache; empty and error responses are ignored with no callback.
     */
    private fun fetchAndCache(info: AdvertisingContentInfo) {
        dataManager.loadServerAds(info, object: DataManager.LoadServerAdsListener {
            override fun onServerAdsLoaded(configuration: AdsConfiguration) {
                localSource.updateCache(configuration, info)
            }
            override fun onServerAdsEmpty() {}
            override fun onError() {}
        })
    }

    private fun refreshIfNeeded(ad: AdvertisingContent, info: AdvertisingContentInfo) {
        if(!allowsForegroundReload(ad)) {
            fetchAndCache(info)
        }
    }

    // receives data from server and invalidates ad if needed
    fun load(info: AdvertisingContentInfo, callback: OnAdLoadedCallback) {
        lastInfo = info
        // Cleared when the server request finishes, so a later call can start a new server
        // request from here.
        if(!requestPending) {
            requestPending = true
            dataManager.loadServerAds(info, object : DataManager.LoadServerAdsListener {
                override fun onServerAdsLoaded(configuration: AdsConfiguration) {
                    requestPending = false
                    // Computed before updateCache, which would otherwise make the cache look
                    // non-empty.
                    val reloadNeeded = localSource.isCacheEmpty() || !configLoaded
                    val content = localSource.updateCache(configuration, lastInfo)

                    if (content != null && (allowsForegroundReload(content) || reloadNeeded)) {
                        callback.onContentLoaded(content)
                        refreshIfNeeded(content, lastInfo)
                    }
                    if(!configLoaded) {
                        configLoaded = true
                        localSource.markStarted()
                    }
                }
                override fun onServerAdsEmpty() {
                    // An empty response clears the flag without telling the callback.
                    requestPending = false
                }
                override fun onError() {
                    requestPending = false
                    callback.onError()
                }
            })
        }
    }
}
