/*
 * Serves the ad configuration from an in-memory copy backed by the local database, and reads or
 * writes the database on the IO dispatcher. The copy is stored unfiltered, and every returned
 * config passes through the closed and parallax filters, so time-based hiding is checked again on
 * each call.
 */
package ru.pelraro.ads.model.source.local

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.model.AdDatabase
import ru.pelraro.ads.model.data.AdConfig
import ru.pelraro.ads.model.entity.relations.toAdConfig
import ru.pelraro.ads.model.source.local.filter.ClosedFilter
import ru.pelraro.ads.model.source.local.filter.ParallaxFilter
import ru.pelraro.ads.model.source.local.filter.applyFilters
import ru.pelraro.util.log.Logger

class AdLocalSource(
    private val db: AdDatabase,
    private val configuration: AdConfiguration,
    private val logger: Logger
) {
    /**
     * This is null until the first database read or save. A read that finds nothing leaves it
     * null, so the next load queries the database again.
     */
    private var cachedConfig: AdConfig? = null

    private fun filterConfig(config: AdConfig): AdConfig {
        // ClosedFilter runs first, so closed parallax banners are removed before the parallax
        // choice is made.
        return config.applyFilters(ClosedFilter(), ParallaxFilter())
    }

    fun isCacheValid(): Boolean {
        val config = cachedConfig
        return when {
            config == null -> false
            // A permanent config expires getBannerCount() minutes after its timestamp, so a count
            // of 3 gives a 180000 ms window.
            config.isPermanent -> System.currentTimeMillis() - config.timestamp < TimeUnit.MINUTES.toMillis(configuration.getBannerCount().toLong())
            else -> true
        }
    }

    suspend fun loadConfig(): AdConfig? {
        logger.debug("load local fromCache:${cachedConfig != null}")
        return cachedConfig?.let { filterConfig(it) } ?: withContext(Dispatchers.IO) {
            db.configDao.getConfigRelation()?.toAdConfig().apply {
                cachedConfig = this
            }
        }?.let { filterConfig(it) }
    }

    suspend fun saveConfig(config: AdConfig): AdConfig {
        return withContext(Dispatchers.IO) {
            db.configDao.saveConfig(
                config,
                db.bannerDao,
                db.providerDao,
                db.statisticDao).toAdConfig().apply {
                cachedConfig = this
                logger.debug("config locally saved")
            }
        }.let { filterConfig(it) }
    }
}
