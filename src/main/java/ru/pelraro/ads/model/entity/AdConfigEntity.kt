package ru.pelraro.ads.model.entity

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.model.entity.base.EntityId

/**
 * The stored ad config: only one row is kept (saving clears the table first).
 */
@Entity(tableName = "ad_config")
class AdConfigEntity(
    @ColumnInfo
    val segment: String,

    @ColumnInfo
    val ttlSeconds: Int,

    @ColumnInfo
    val preloadEnabled: Boolean,

    @Embedded
    val designConfig: AdConfiguration.DesignConfig?,

    @ColumnInfo
    val timestamp: Long
) : EntityId()
