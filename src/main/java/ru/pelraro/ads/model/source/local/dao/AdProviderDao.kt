package ru.pelraro.ads.model.source.local.dao

import androidx.room.Dao
import androidx.room.Insert
import ru.pelraro.ads.model.entity.AdProviderEntity

/**
 * The stored providers of the config's banners.
 */
@Dao
interface AdProviderDao {

    /** Returns the provider's row id, which its statistics refer to. */
    @Insert
    suspend fun insert(provider: AdProviderEntity): Long
}
