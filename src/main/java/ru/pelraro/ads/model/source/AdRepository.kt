package ru.pelraro.ads.model.source

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.model.data.AdConfig
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.model.source.local.AdLocalSource
import ru.pelraro.ads.model.source.remote.AdRemoteSource
import ru.pelraro.util.log.Logger

/**
 * Реализация операций загрузки конфигурации рекламы.
 */
class AdRepository(
    private val localSource: AdLocalSource,
    private val remoteSource: AdRemoteSource,
    private val configuration: AdConfiguration,
    private val logger: Logger
) {

    /**
     * Starts empty, so subscribers see no folder banners until a config is emitted.
     */
    private val folderBannersState: MutableStateFlow<List<FolderBanner>> = MutableStateFlow(emptyList())
    val folderBanners: StateFlow<List<FolderBanner>> = folderBannersState.asStateFlow()

    // запускаем корутину для предзагрузки конфига из базы, loadConfig дожидается её через join
    private val localJob = MainScope().launch {
        logger.debug("preload ad config cache from db")
        localSource.loadConfig()
    }

    /**
     * Выпустить баннеры в интерфейс.
     *
     * @param adConfig конфигурация
     */
    private suspend fun emitFolderBanners(adConfig: AdConfig, showPlaceholders: Boolean = false) {
        // subscriptionCount shows whether anyone is collecting at emit time.
        logger.debug("emit subscriptions:${folderBannersState.subscriptionCount.value} showPlaceholders:$showPlaceholders config:$adConfig")

        // Only folder banners go to this flow, ordered by position, each copied with the
        // placeholder flag.
        val banners = adConfig.banners
            .filterIsInstance<FolderBanner>()
            .sortedBy { it.position }
            .map { it.copyWithExpired(showPlaceholders) }

        folderBannersState.emit(banners)
    }

    private fun isConfigExpired(adConfig: AdConfig): Boolean {
        // A retryCount of -1 means use the config's own ttlSeconds as the lifetime. For example,
        // ttlSeconds 300 with timestamp T expires at T + 300000 ms.
        val retryCount = configuration.getRetryCount().let { if (it == -1) adConfig.ttlSeconds else it }
        val expirationTimestamp = adConfig.timestamp + TimeUnit.SECONDS.toMillis(retryCount.toLong())
        return System.currentTimeMillis() > expirationTimestamp
    }

    /**
     * Загрузить новый результат из сети и положить его на место предыдущего в базу.
     */
    private suspend fun loadNewConfig(
        excludeBanners: List<Long> = emptyList()
    ): AdConfig? {
        logger.debug("load new remote config")

        // A null result from the remote source is passed through as null and nothing is saved.
        val resultAdConfig = remoteSource.loadConfig(excludeBanners)

        return resultAdConfig?.let { localSource.saveConfig(it) }
    }

    /**
     * Загрузить конфиг рекламы из внешних источников.
     */
    suspend fun loadConfig() {
        logger.debug("load ad config")

        /**
         * данный вызов дождется полной загрузки баннеров из БД, перед первым использованием
         */
        localJob.join()

        // The second read comes after the preload job has finished.
        val cachedConfigEntity = localSource.loadConfig()
        val isCacheExpired = !localSource.isCacheValid()
        // A missing cache counts as expired, so a network load follows.
        val isConfigExpired = cachedConfigEntity == null || isConfigExpired(cachedConfigEntity)

        cachedConfigEntity?.let {
            // Placeholders are shown only when both the config TTL and the preload cache have
            // expired.
            emitFolderBanners(it, isConfigExpired && isCacheExpired)
        }

        logger.debug("isConfigExpired:$isConfigExpired isPreloadExpired:$isCacheExpired " +
                "preloadEnabled:${cachedConfigEntity?.preloadEnabled}")

        if (isConfigExpired.not()) {
            // текущая версия кэша не устарела, на сетевые запросы не тратимся
            return
        }

        // ------------------------------------------------------------------------------------------------------------
        // execute result loading process

        val resultAdConfig = loadNewConfig()

        when {
            // Branches are checked in order, so a config with preload disabled is emitted once,
            // even when the cache has expired.
            resultAdConfig != null && resultAdConfig.preloadEnabled.not() -> {
                // config with preload disable.
                // OK, emit this config withoud another loading
                emitFolderBanners(resultAdConfig)
            }

            // With stale or missing preload data, the new config is emitted first, then a second
            // request excludes banner ids already received from external providers.
            resultAdConfig != null && (isCacheExpired || cachedConfigEntity == null) -> {
                // emit new result, but its provider's data old
                // and current preload data is expired
                // so, reload config excluding already received external banners
                emitFolderBanners(resultAdConfig)

                val externalBannerIds = resultAdConfig.banners
                    .filterIsInstance<FolderBanner>()
                    .flatMap { b -> b.providers }
                    .mapNotNull { p -> p.extras?.bannerId }

                // The result of this second load is saved but not emitted here.
                loadNewConfig(externalBannerIds)
            }

            // A failed load with a fresh preload cache keeps whatever was emitted earlier.
            resultAdConfig == null && isCacheExpired -> {
                // unexpected: current ttl is expired, but network reload is failure
                // and preloaded data also expired -> hide all banners
                folderBannersState.emit(emptyList())
            }

            else -> {
                // nothing to emit
            }
        }
    }
}
