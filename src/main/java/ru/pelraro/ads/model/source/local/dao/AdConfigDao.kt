/*
 * Replaces the stored ad configuration with a new one and returns it as a relation. saveConfig
 * clears the config table and inserts the config row. For each banner it then inserts the banner
 * and passes the generated ids through the given DAOs to link providers and statistics, and
 * finally reloads everything through getConfigRelation.
 */
package ru.pelraro.ads.model.source.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import ru.pelraro.ads.model.data.AdConfig
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.model.data.InMessageBanner
import ru.pelraro.ads.model.data.InterstitialBanner
import ru.pelraro.ads.model.dto.toConfigEntity
import ru.pelraro.ads.model.dto.toFolderBannerEntity
import ru.pelraro.ads.model.dto.toInMessageBannerEntity
import ru.pelraro.ads.model.dto.toInterstitialBannerEntity
import ru.pelraro.ads.model.entity.AdBannerEntity
import ru.pelraro.ads.model.entity.AdConfigEntity
import ru.pelraro.ads.model.entity.relations.AdConfigRelation

@Dao
abstract class AdConfigDao {

    /**
     * Room runs the whole body in one transaction, so a failure after deleteAll also undoes the
     * deletion.
     */
    @Transaction
    open suspend fun saveConfig(
        config: AdConfig,
        bannerDao: AdBannerDao,
        providerDao: AdProviderDao,
        statisticDao: AdStatisticDao
    ): AdConfigRelation {
        deleteAll()
        // The returned row id becomes each banner's configId.
        val configId = insertConfig(config.toConfigEntity())
        for (banner in config.banners) {
            // Only the field matching the banner's concrete type is set.
            val bannerEntity = when (banner) {
                is FolderBanner -> AdBannerEntity(
                    folderBanner = banner.toFolderBannerEntity(),
                    configId = configId
                )
                is InMessageBanner -> AdBannerEntity(
                    inMessageBanner = banner.toInMessageBannerEntity(),
                    configId = configId
                )
                is InterstitialBanner -> AdBannerEntity(
                    interstitialBanner = banner.toInterstitialBannerEntity(),
                    configId = configId
                )
            }
            val bannerId = bannerDao.insert(bannerEntity)
            for (provider in banner.providers) {
                // The provider's generated id is needed to tag its statistics with both bannerId
                // and providerId.
                val providerId = providerDao.insert(provider.withBannerId(bannerId))
                val providerStatistics = provider.statistics.map { statistic -> statistic.withBannerAndExtras(bannerId, providerId) }
                statisticDao.insert(providerStatistics)
            }
            // Banner-level statistics carry only the banner id.
            val statistics = banner.statistic.map { statistic -> statistic.withBannerId(bannerId) }
            statisticDao.insert(statistics)
        }
        // A missing config row after the inserts is reported as IllegalStateException.
        return getConfigRelation() ?: throw IllegalStateException()
    }

    /**
     * The relation load spans several queries, so it runs in a transaction. LIMIT 1 returns a
     * single config row.
     */
    @Transaction
    @Query("SELECT * FROM ad_config LIMIT 1")
    abstract suspend fun getConfigRelation(): AdConfigRelation?

    @Insert
    abstract suspend fun insertConfig(paramsEntity: AdConfigEntity): Long

    @Query("DELETE FROM ad_config")
    abstract suspend fun deleteAll()

}
