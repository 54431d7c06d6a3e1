/*
 * Defines the Room database for ad config, banners, statistics, providers and tracking items, and
 * hands out a single shared instance. Room's generated subclass implements each DAO property.
 * Version 2 is reached from 1 by auto-migration.
 */
package ru.pelraro.ads.model

import android.content.Context

import androidx.room.AutoMigration
import androidx.room.Database
import androidx.room.DeleteColumn
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.AutoMigrationSpec

import ru.pelraro.ads.model.entity.AdBannerEntity
import ru.pelraro.ads.model.entity.AdConfigEntity
import ru.pelraro.ads.model.entity.AdProviderEntity
import ru.pelraro.ads.model.entity.AdStatisticEntity
import ru.pelraro.ads.model.source.local.dao.AdBannerDao
import ru.pelraro.ads.model.source.local.dao.AdConfigDao
import ru.pelraro.ads.model.source.local.dao.AdProviderDao
import ru.pelraro.ads.model.source.local.dao.AdStatisticDao
import ru.pelraro.ads.model.source.local.dao.AdTrackingDao

@Database(
    entities = [
        AdConfigEntity::class,
        AdBannerEntity::class,
        AdStatisticEntity::class,
        AdProviderEntity::class,
        TrackingItem::class,
    ],
    version = 2,
    autoMigrations = [
        AutoMigration(from = 1, to = 2, spec = AdDatabase.From1To2::class)
    ]
)
abstract class AdDatabase : RoomDatabase() {

    companion object {
        @Volatile
        private var instance: AdDatabase? = null

        fun getDatabase(context: Context): AdDatabase {
            // A second check inside the lock keeps two threads that race past the null
            // check from each building a database.
            return instance ?: synchronized(this) {
                // applicationContext keeps the long-lived database from holding an Activity.
                val instance = this.instance ?: Room.databaseBuilder(
                    context.applicationContext,
                    AdDatabase::class.java,
                    "ad_database",
                ).build()
                this.instance = instance
                instance
            }
        }
    }

    abstract val configDao: AdConfigDao
    abstract val bannerDao: AdBannerDao
    abstract val providerDao: AdProviderDao
    abstract val statisticDao: AdStatisticDao
    abstract val trackingDao: AdTrackingDao

    /**
     * Room cannot tell a dropped column from a renamed one on its own. This spec declares that
     * D_plus_N_date_in_ms is deleted from banner_table, and its data is lost during the 1→2
     * migration.
     */
    @DeleteColumn(tableName = "banner_table", columnName = "D_plus_N_date_in_ms")
    class From1To2 : AutoMigrationSpec
}
