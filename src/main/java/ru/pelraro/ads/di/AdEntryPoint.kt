/*
 * Exposes ad services from the Hilt singleton component to code that only holds a Context and
 * cannot take constructor injection, such as the enum methods in AdProviderType. Hilt generates
 * the implementation of the interface's properties. Each companion getter looks the entry point up
 * again from the application context and reads one property. The caller gets whatever instance the
 * graph binds for that type. Hilt must have built the application component before any getter is
 * called.
 */
package ru.pelraro.ads.di

import android.content.Context

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent

import ru.pelraro.ads.AdAnalyticSender
import ru.pelraro.ads.AdAnalytics
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.GoogleAdLoaderStrategy
import ru.pelraro.ads.ImagePreLoader
import ru.pelraro.ads.model.source.AdRepository
import ru.pelraro.ads.model.source.AdTrackingRepository
import ru.pelraro.ads.ui.folder.google.GoogleSettingsProvider
import ru.pelraro.ads.ui.folder.mytarget.MyTargetBannerCache
import ru.pelraro.facebook.ads.FacebookViewFactory
import ru.pelraro.imageloader.ImageDownloader
import ru.pelraro.imageloader.ImageLoader
import ru.pelraro.util.log.Logger

@EntryPoint
@InstallIn(SingletonComponent::class)
interface AdEntryPoint {

    val googleAdLoaderStrategy: GoogleAdLoaderStrategy

    val adAnalytics: AdAnalytics

    /**
     * Nullable because the graph may bind no Facebook view factory. Callers must handle null:
     * AdProviderType.getBinder throws for FACEBOOK in that case.
     */
    val facebookViewFactory: FacebookViewFactory?

    val imagePreLoader: ImagePreLoader

    val imageDownloader: ImageDownloader

    @get:AdLogger
    val adLogger: Logger

    val adRepository: AdRepository

    val adConfiguration: AdConfiguration

    val googleSettingsProvider: GoogleSettingsProvider

    val myTargetBannerCache: MyTargetBannerCache

    val adTrackingRepository: AdTrackingRepository

    val imageLoader: ImageLoader

    val adAnalyticSender: AdAnalyticSender

    companion object {

        /**
         * Goes through applicationContext, so an Activity, View or Service context all resolve the
         * same application-level component.
         */
        private fun getEntryPoint(context: Context): AdEntryPoint {
            return EntryPointAccessors.fromApplication(context.applicationContext, AdEntryPoint::class.java)
        }

        /**
         * Every getter below repeats this lookup on each call and caches nothing here. Callers in
         * hot paths pay the lookup each time.
         */
        fun getGoogleAdLoaderStrategy(context: Context): GoogleAdLoaderStrategy {
            return getEntryPoint(context).googleAdLoaderStrategy
        }

        fun getAdAnalytics(context: Context): AdAnalytics {
            return getEntryPoint(context).adAnalytics
        }

        fun getFacebookViewFactory(context: Context): FacebookViewFactory? {
            return getEntryPoint(context).facebookViewFactory
        }

        fun getImagePreLoader(context: Context): ImagePreLoader {
            return getEntryPoint(context).imagePreLoader
        }

        fun getImageDownloader(context: Context): ImageDownloader {
            return getEntryPoint(context).imageDownloader
        }

        fun getAdLogger(context: Context): Logger {
            return getEntryPoint(context).adLogger
        }

        fun getAdRepository(context: Context): AdRepository {
            return getEntryPoint(context).adRepository
        }

        fun getAdConfiguration(context: Context): AdConfiguration {
            return getEntryPoint(context).adConfiguration
        }

        fun getGoogleSettingsProvider(context: Context): GoogleSettingsProvider {
            return getEntryPoint(context).googleSettingsProvider
        }

        fun getMyTargetBannerCache(context: Context): MyTargetBannerCache {
            return getEntryPoint(context).myTargetBannerCache
        }

        fun getAdTrackingRepository(context: Context): AdTrackingRepository {
            return getEntryPoint(context).adTrackingRepository
        }

        fun getImageLoader(context: Context): ImageLoader {
            return getEntryPoint(context).imageLoader
        }

        fun getAdAnalyticSender(context: Context): AdAnalyticSender {
            return getEntryPoint(context).adAnalyticSender
        }

    }
}
