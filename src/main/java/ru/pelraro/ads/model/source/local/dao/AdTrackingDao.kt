/*
 * A Room contract for pending tracking urls: insert a list and get their new row ids, read every
 * stored item, and delete one item by its id.
 */
package ru.pelraro.ads.model.source.local.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import ru.pelraro.ads.model.TrackingItem

/**
 * The tracking urls not yet accepted by the server.
 */
@Dao
interface AdTrackingDao {

    @Insert
    suspend fun insert(items: List<TrackingItem>): List<Long>

    @Query("SELECT * FROM tracking_table")
    suspend fun getAll(): List<TrackingItem>

    @Delete
    suspend fun delete(item: TrackingItem)
}
