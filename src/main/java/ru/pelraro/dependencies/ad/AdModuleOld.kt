/*
 * Provides two singleton ad helpers in the app-wide Hilt component: an analytics sender and a
 * cache for MyTarget banners.
 */
package ru.pelraro.dependencies.ad

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.ui.fragments.adapter.ad.AdAnalyticSender
import ru.pelraro.ui.fragments.adapter.ad.mytarget.MyTargetBannerCache

@Module
@InstallIn(SingletonComponent::class)
object AdModuleOld {

    @Provides
    @Singleton
    fun provideAdAnalyticSender(@ApplicationContext context: Context): AdAnalyticSender =
        AdAnalyticSender(context, MailAppDependencies.analytics(context))

    @Provides
    @Singleton
    fun provideMyTargetBannerCache(): MyTargetBannerCache =
        MyTargetBannerCache()
}
