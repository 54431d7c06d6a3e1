package ru.pelraro.dependencies.ad

import android.content.Context
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import ru.pelraro.ui.fragments.adapter.ad.AdAnalyticSender
import ru.pelraro.ui.fragments.adapter.ad.mytarget.MyTargetBannerCache

/**
 * Hilt entry point for the old ad module's singletons (the banner list's analytics sender and
 * myTarget banner cache), for code that Hilt does not inject.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
internal interface AdEntryPointOld {

    fun legacyMyTargetBannerCache(): MyTargetBannerCache

    fun legacyAdAnalyticSender(): AdAnalyticSender

    /**
     * Each call looks the entry point up again from the application context.
     */
    companion object {

        private fun getEntryPoint(context: Context): AdEntryPointOld =
            EntryPointAccessors.fromApplication(context.applicationContext, AdEntryPointOld::class.java)

        fun createAdAnalyticSender(context: Context): AdAnalyticSender =
            getEntryPoint(context).legacyAdAnalyticSender()

        fun createMyTargetBannerCache(context: Context): MyTargetBannerCache =
            getEntryPoint(context).legacyMyTargetBannerCache()
    }
}
