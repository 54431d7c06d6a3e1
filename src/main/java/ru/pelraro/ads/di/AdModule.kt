/*
 * Builds the singleton ad data layer for Hilt: the Room database, local and remote sources, the
 * repositories over them, analytics sending, a configured Moshi and a MyTarget banner cache.
 * Dagger wires providers by parameter type. AdDatabase feeds AdLocalSource and, through its
 * trackingDao, AdTrackingRepository. Moshi and AdAnalyticSender feed AdRemoteSource, and both
 * sources feed AdRepository. Each component gets its own child logger, created from the shared
 * @AdLogger Logger with a fixed tag.
 */
package ru.pelraro.ads.di

import android.content.Context

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

import ru.pelraro.ads.AdAnalyticSender
import ru.pelraro.ads.AdAnalytics
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.model.AdDatabase
import ru.pelraro.ads.model.dto.AdContentDto
import ru.pelraro.ads.model.dto.EmptyStringAsNullFactory
import ru.pelraro.ads.model.dto.RawJsonFactory
import ru.pelraro.ads.model.source.AdRepository
import ru.pelraro.ads.model.source.AdTrackingRepository
import ru.pelraro.ads.model.source.local.AdLocalSource
import ru.pelraro.ads.model.source.remote.AdConfigProvider
import ru.pelraro.ads.model.source.remote.AdRemoteSource
import ru.pelraro.ads.model.source.remote.AdTrackingRemoteSource
import ru.pelraro.ads.ui.folder.mytarget.MyTargetBannerCache
import ru.pelraro.util.log.Logger

@Module
@InstallIn(SingletonComponent::class)
class AdModule {

    @Provides
    @Singleton
    fun createAdAnalyticSender(
        @ApplicationContext context: Context,
        adAnalytics: AdAnalytics,
    ): AdAnalyticSender {
        return AdAnalyticSender(context, adAnalytics)
    }

    @Provides
    @Singleton
    fun createAdDatabase(@ApplicationContext context: Context): AdDatabase {
        // Delegates to AdDatabase's own process-wide instance, so the Hilt-provided database and
        // any one fetched directly through getDatabase are the same object.
        return AdDatabase.getDatabase(context)
    }

    @Provides
    @Singleton
    fun createAdLocalSource(
        database: AdDatabase,
        configuration: AdConfiguration,
        @AdLogger logger: Logger,
    ): AdLocalSource {
        return AdLocalSource(database, configuration, logger.createLogger("LocalSource"))
    }

    @Provides
    @Singleton
    fun createAdRepository(
        adLocalSource: AdLocalSource,
        adRemoteSource: AdRemoteSource,
        configuration: AdConfiguration,
        @AdLogger logger: Logger,
    ): AdRepository {
        return AdRepository(
            adLocalSource,
            adRemoteSource,
            configuration,
            logger.createLogger("Repository"),
        )
    }

    @Provides
    @Singleton
    fun createAdTrackingRepository(
        database: AdDatabase,
        remoteSource: AdTrackingRemoteSource,
        @AdLogger logger: Logger,
    ): AdTrackingRepository {
        return AdTrackingRepository(
            database.trackingDao,
            remoteSource,
            logger.createLogger("Tracking"),
        )
    }

    @Provides
    @Singleton
    fun createMoshi(): Moshi {
        // Moshi consults factories in the order added, so the polymorphic and custom factories get
        // the first chance and KotlinJsonAdapterFactory serves as the reflective fallback.
        return Moshi.Builder()
            .add(
                PolymorphicJsonAdapterFactory.of(AdContentDto::class.java, "type")
                    .withSubtype(AdContentDto.AdContentBanner::class.java, "banners")
                    .withSubtype(AdContentDto.AdContentBanner::class.java, "parallax")
                    .withSubtype(AdContentDto.AdContentInterstitial::class.java, "interstitial")
            )
            .add(RawJsonFactory())
            .add(EmptyStringAsNullFactory())
            .add(KotlinJsonAdapterFactory())
            .build()
    }

    @Provides
    @Singleton
    fun createMyTargetBannerCache(): MyTargetBannerCache {
        return MyTargetBannerCache()
    }

    @Provides
    @Singleton
    fun createAdRemoteSource(
        adConfigProvider: AdConfigProvider,
        moshi: Moshi,
        adAnalyticSender: AdAnalyticSender,
        configuration: AdConfiguration,
        @AdLogger logger: Logger,
    ): AdRemoteSource {
        return AdRemoteSource(
            adConfigProvider,
            moshi,
            adAnalyticSender,
            configuration.getSegment(),
            logger.createLogger("RemoteSource"),
        )
    }

}
