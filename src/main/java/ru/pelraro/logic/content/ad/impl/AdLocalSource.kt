/*
 * Keeps an in-memory ad cache built from an ads configuration and hands cached content to
 * callbacks. If the cache exists, loadAd delivers at once. Otherwise it saves the request as
 * pendingLoad and asks dataManager for the configuration, starting no second request while one is
 * in flight, then replays the saved request when the configuration arrives. Delivery looks the
 * content up, resets banner close stamps older than their close timeout and, once the TTL has
 * passed, may flag banners expired before calling onContentLoaded. updateCache replaces the whole
 * cache and is also called by the remote source with server results.
 */
package ru.pelraro.logic.content.ad.impl

import java.util.concurrent.TimeUnit.MINUTES
import java.util.concurrent.TimeUnit.SECONDS
import ru.pelraro.data.cmd.database.AdvertisingContentInfo
import ru.pelraro.data.cmd.database.BannersAdvertisingContentInfo
import ru.pelraro.data.cmd.database.InterstitialAdvertisingContentInfo
import ru.pelraro.data.cmd.server.AdsConfiguration
import ru.pelraro.data.entities.ad.AdvertisingContent
import ru.pelraro.data.entities.ad.AdvertisingParameters
import ru.pelraro.data.entities.ad.BannersContent
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "AdLocalSource")
internal class AdLocalSource(
        private val dataManager: CommonDataManager,
        private val preloadCacheDuration: Long,
        private val omicronTtl: Int
) {

    /**
     * Null until the first updateCache; loadAd treats null as "not loaded yet" and defers the
     * request.
     */
    private var cache: AdCache? = null
    /**
     * Set through markStarted after the remote source's first successful response; until then,
     * TTL-expired banners are always flagged.
     */
    private var started: Boolean = false
    /**
     * True while a configuration request is outstanding, so repeated loadAd calls don't start
     * another one.
     */
    private var configLoading = false
    /**
     * Only the newest waiting request is kept: each loadAd made while the cache is null overwrites
     * it.
     */
    private var pendingLoad: OnAdCacheLoadedFromDb? = null

    class OnAdCacheLoadedFromDb(val info: AdvertisingContentInfo, val callback: OnAdLoadedCallback)

    /**
     * preloadCacheDuration is in minutes, e.g. 5 means content refreshed more than 300000 ms ago
     * counts as expired.
     */
    private fun isCacheExpired(lastRefresh: Long) = System.currentTimeMillis() - lastRefresh > MINUTES.toMillis(preloadCacheDuration)

    private fun isParametersExpired(parameters: AdvertisingParameters?) = parameters == null || isCacheExpired(parameters.lastRefresh)

    private fun isTtlExpired(lastRefreshed: Long, ttlSeconds: Long) = System.currentTimeMillis() - lastRefreshed > SECONDS.toMillis(ttlSeconds)

    private fun isBannersExpired(parameters: AdvertisingParameters?): Boolean {
        /**
         * An omicronTtl of -1 uses the server TTL from parameters (0 if absent); any other value
         * overrides it in seconds, e.g. 30 expires 30000 ms after lastRefresh.
         */
        val ttl = if (omicronTtl == -1) parameters?.ttl ?: 0 else omicronTtl.toLong()
        /**
         * Unlike isParametersExpired, missing parameters never count as TTL-expired here.
         */
        return parameters != null && isTtlExpired(parameters.lastRefresh, ttl)
    }

    private fun loadAdsConfiguration() {
        configLoading = true
        dataManager.loadAdsConfiguration(object : DataManager.LoadAdsConfigurationListener {
            override fun onAdsConfigurationLoaded(adsConfiguration: AdsConfiguration) {
                // The cache is filled before the flag is cleared and the pending request replayed,
                // so deliverAd finds content.
                updateCache(adsConfiguration)
                configLoading = false
                pendingLoad?.apply { deliverAd(info, callback) }
            }
            override fun onError() {
                configLoading = false
                // On failure only the saved pending request is told; the cache stays null.
                pendingLoad?.callback?.onError()
            }
        })
    }

    private fun markExpiredAndDeliver(content: AdvertisingContent, callback: OnAdLoadedCallback) {
        val parameters = cache?.parameters

        if (isBannersExpired(parameters)) {
            log.d("Local ads TTL expired")
            (content as? BannersContent?)?.apply {
                // Banners are flagged only when the TTL passed and either foreground reload is
                // enabled, the source isn't started yet, or the parameters are older than
                // preloadCacheDuration; non-banner content passes through unchanged.
                if(settings.isForegroundReloadEnabled || !started || isParametersExpired(parameters)) {
                    banners.forEach { it.isExpired = true }
                }
            }
        }
        // The callback runs whether or not anything was flagged expired.
        callback.onContentLoaded(content)
    }

    fun markStarted() {
        started = true
    }

    fun findContent(info: AdvertisingContentInfo): AdvertisingContent? {
        when(info) {
            is BannersAdvertisingContentInfo -> {
                val banner = cache?.getCachedBanner(info) ?: return null
                // closeTimeout is in seconds: with 60, a banner closed at time t has its close
                // stamp reset after t + 60000 ms.
                val closeTimeout = SECONDS.toMillis(banner.settings.closeTimeout.toLong())
                
                banner.banners.forEach {
                    // reset the close state once the close timeout has passed
                    if (it.closeTimestamp + closeTimeout < System.currentTimeMillis()) {
                        it.closeTimestamp = 0
                    }
                }
                return banner
            }
            is InterstitialAdvertisingContentInfo -> {
                return cache?.getCachedInterstitial(info)
            }
            else -> {
                // Info types other than banners and interstitials never have cached content.
                return null
            }
        }
    }

    fun isCacheEmpty(): Boolean {
        // True when there is no cache, no parameters, or parameters older than
        // preloadCacheDuration.
        return cache?.parameters?.let { isParametersExpired(it) } ?: true
    }

    fun loadAd(info: AdvertisingContentInfo, callback: OnAdLoadedCallback) {
        if(cache != null) {
            deliverAd(info, callback)
        } else {
            pendingLoad = OnAdCacheLoadedFromDb(info, callback)
            if(!configLoading) {
                loadAdsConfiguration()
            }
        }
    }

    fun deliverAd(info: AdvertisingContentInfo, callback: OnAdLoadedCallback) {
        // When no content matches the info, the callback is not called at all.
        findContent(info)?.apply { markExpiredAndDeliver(this, callback) }
    }

    // force cache update and return cached content, if available
    fun updateCache(configuration: AdsConfiguration, info: AdvertisingContentInfo? = null): AdvertisingContent? {
        // The previous cache is discarded entirely, not merged.
        cache = AdCache(configuration.parameters, configuration.contents.toList())
        return info?.let { findContent(it) }
    }

    companion object {
        private val log = Log.getLog(AdLocalSource::class.java)
    }
}
