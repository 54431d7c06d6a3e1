/*
 * Defines the singleton-scoped Hilt bindings for the ad subsystem. Most bindings pull their inputs
 * from DataManager or ConfigurationRepository. Several bindings share the "Ads" logger, which is
 * bound under the AdLogger qualifier. The tracking source receives a child of that logger.
 * AdConfiguration is built from a configuration snapshot, and AdConfigProvider can answer from a
 * locally stored test config before falling back to DataManager. Bindings without @Singleton
 * create a new instance on every injection.
 */
package ru.pelraro.dependencies.ad

import android.content.Context
import androidx.core.util.Pair
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import ru.pelraro.ads.AdAnalytics
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.GoogleAdLoaderStrategy
import ru.pelraro.ads.ImagePreLoader
import ru.pelraro.ads.ImagePreLoaderImpl
import ru.pelraro.ads.di.AdLogger
import ru.pelraro.ads.model.source.remote.AdConfigProvider
import ru.pelraro.ads.model.source.remote.AdTrackingRemoteSource
import ru.pelraro.ads.model.source.remote.AdTrackingRemoteSourceImpl
import ru.pelraro.ads.ui.folder.google.GoogleSettingsProvider
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.cmd.server.ad.DebugRbConfig
import ru.pelraro.facebook.ads.FacebookAdsConnector
import ru.pelraro.facebook.ads.FacebookViewFactory
import ru.pelraro.imageloader.ImageDownloader
import ru.pelraro.imageloader.downloader.DirectUrlImageDownloader
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.ad.AdParamsKeysResolver
import ru.pelraro.ui.fragments.adapter.AdsLoaderStrategyResolver
import ru.pelraro.ui.fragments.adapter.ad.wrapper.AdAnalyticsImpl
import ru.pelraro.util.DebugUtils
import ru.pelraro.util.LoggerImpl
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.Logger
import ru.pelraro.utils.feature.Features

@Module
@InstallIn(SingletonComponent::class)
object AdDependenciesModule {

    @JvmStatic
    fun resolveAdParams(context: Context): List<Pair<String, String>> {
        return makeAdParams(context)
    }

    private fun makeAdParams(context: Context): List<Pair<String, String>> {
        return AdParamsKeysResolver(context).buildAdParams()
    }

    /**
     * Unscoped, so the Features lookup runs on every injection. The safe call yields null when no
     * FacebookAdsConnector is registered, so consumers must accept a null factory.
     */
    @Provides
    fun provideFacebookViewFactory(): FacebookViewFactory? {
        return Features.getInstance()
            .getFeature(FacebookAdsConnector::class.java)?.getViewFactory()
    }

    @Provides
    @Singleton
    @AdLogger
    fun provideAdLogger(): Logger  {
        return LoggerImpl(
            "Ads",
            Log.getLog("Ads")
        )
    }

    @Provides
    @Singleton
    fun provideAdTrackingRemoteSource(
        dataManager: DataManager,
        @AdLogger logger: Logger
    ): AdTrackingRemoteSource {
        // The tracking sender logs through a "Tracking" child of the qualified ad logger and is
        // created by the adsManager that DataManager holds.
        return AdTrackingRemoteSourceImpl(
            dataManager.adsManager
                .createTrackingSender(
                    logger.createLogger(
                        "Tracking"
                    )
                )
        )
    }

    @Provides
    @Singleton
    fun provideAdConfiguration(
        configurationRepository: ConfigurationRepository
    ): AdConfiguration {
        val config = configurationRepository.getConfiguration()
        // The design config is taken once, when the configuration is provided
        val designSettings = config.adConfig.designConfig
        val adDesignConfig = AdConfiguration.DesignConfig(
            designSettings.showClose,
            designSettings.useSquareIcon,
            designSettings.useColoredBg,
            designSettings.adsIconBackgroundEnabled,
            designSettings.isButtonForMtMultiformatEnabled,
            designSettings.showDisclaimerDuration,
            designSettings.isLabelVisible
        )
        // The anonymous object keeps the captured config and reads its adConfig fields on each
        // call. Only adDesignConfig is built once, above.
        return object : AdConfiguration {
            override fun isEnabled(): Boolean = true

            override fun getSegment(): String = config.adConfig.scheme

            override fun getRetryCount(): Int = config.adConfig.timeoutSeconds

            override fun getBannerCount(): Int = config.adConfig.refreshIntervalSeconds.toInt()

            // Both cache flags come from the same TTL: a TTL of 0 sets both to false, and a TTL of
            // 60 sets both to true and passes 60 as the TTL itself.
            override fun getMtConfig(): AdConfiguration.MtConfig = AdConfiguration.MtConfig(
                config.adConfig.isMtHandleDataEnabled,
                config.adConfig.mtCachedBannerTtl > 0,
                config.adConfig.mtCachedBannerTtl > 0,
                config.adConfig.mtCachedBannerTtl,
                config.adConfig.isMtLoadWithVideo,
                config.adConfig.isMtPreloadWithVideo
            )

            override fun getDesignConfig(): AdConfiguration.DesignConfig = adDesignConfig

            // A new TrackingConfig is built on each call from the captured config's threshold and
            // duration.
            override fun getTrackingConfig(): AdConfiguration.TrackingConfig = AdConfiguration.TrackingConfig(
                config.adConfig.trackingConfig.threshold,
                config.adConfig.trackingConfig.durationMillis
            )
        }
    }

    @Provides
    @Singleton
    fun provideAdAnalytics(
        @ApplicationContext context: Context,
        analytics: MailAppAnalytics
    ): AdAnalytics =
        AdAnalyticsImpl(context, analytics)

    /**
     * Unscoped, so each injection gets its own ImagePreLoaderImpl bound to the application
     * context.
     */
    @Provides
    fun provideImagePreLoader(@ApplicationContext context: Context): ImagePreLoader =
        ImagePreLoaderImpl(context)

    @Provides
    @Singleton
    fun provideAdConfigProvider(dataManager: DataManager): AdConfigProvider = object : AdConfigProvider {
        // The same callback is handed either to the test-config branch or to DataManager, so the
        // caller hears back through exactly one of the two paths per call.
        override fun loadConfig(callback: AdConfigProvider.OnAdLoadedCallback, excludeBanners: List<Long>) {
            // Test builds may use a locally stored ad config instead of loading one
            if (DebugUtils.isTestBuild()) {
                val applicationContext = dataManager.applicationContext
                val testConfig = DebugRbConfig.getJson(applicationContext)
                // An empty stored config falls through to the normal server request, so test
                // builds without a saved config still load ads.
                if (testConfig.isNotEmpty()) {
                    callback.onAdLoaded(testConfig)
                    // The return stops dataManager.requestAdConfig from running, so the callback fires
                    // only once.
                    return
                }
            }
            // excludeBanners is passed through unchanged. The banner filtering is left to
            // DataManager.
            dataManager.requestAdConfig(callback, excludeBanners)
        }
    }

    @Provides
    fun provideImageDownloader(): ImageDownloader = DirectUrlImageDownloader()

    /**
     * Unscoped, so the strategy is resolved again from the context on each injection.
     */
    @Provides
    fun provideGoogleAdLoaderStrategy(@ApplicationContext context: Context): GoogleAdLoaderStrategy = AdsLoaderStrategyResolver.resolve(context)

    @Provides
    fun provideGoogleSettingsProvider(@ApplicationContext context: Context): GoogleSettingsProvider = AdGoogleSettingsProvider(context)
}
