package ru.pelraro.ads.model.source.local.dao

import androidx.room.Dao
import androidx.room.Insert
import ru.pelraro.ads.model.entity.AdStatisticEntity

/**
 * The stored statistics pixels of the config's banners and providers.
 */
@Dao
interface AdStatisticDao {

    @Insert
    suspend fun insert(statistics: List<AdStatisticEntity>)
}
