package ru.pelraro.ads.model.source.local.dao

import androidx.room.Dao
import androidx.room.Insert
import ru.pelraro.ads.model.entity.AdBannerEntity

/**
 * The stored banners of the ad config.
 */
@Dao
interface AdBannerDao {

    /** Returns the banner's row id, which its providers and statistics refer to. */
    @Insert
    suspend fun insert(banner: AdBannerEntity): Long
}
