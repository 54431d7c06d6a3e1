/*
 * Provides mini-app analytics, which forwards to MailAnalytics, and a time-spent session tracker
 * for the mini-apps catalog page. Both are app-wide singletons.
 */
package ru.pelraro.dependencies

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import ru.pelraro.analytics.MailAnalytics
import ru.pelraro.analytics.MiniappAnalyticsImpl
import ru.pelraro.miniapp.MiniappAnalytics
import ru.pelraro.miniapp.di.Miniapp
import ru.pelraro.timespent.storage.TimeSpentTrackerStorage
import ru.pelraro.timespent.timer.TimeSpentTimerImpl
import ru.pelraro.timespent.tracker.PageTimeSpentSessionTracker
import ru.pelraro.timespent.tracker.TimeSpentSessionTracker

@Module
@InstallIn(SingletonComponent::class)
internal object MiniappFeatureModule {

    @Singleton
    @Provides
    fun provideMiniappAnalytics(analytics: MailAnalytics): MiniappAnalytics = MiniappAnalyticsImpl(analytics)

    @Singleton
    @Miniapp
    @Provides
    fun provideTimeSpentSessionTracker(
        trackerStorage: TimeSpentTrackerStorage
    ): TimeSpentSessionTracker = PageTimeSpentSessionTracker(
        trackerStorage,
        TimeSpentTimerImpl(),
        "MiniAppsCatalog"
    )
}
