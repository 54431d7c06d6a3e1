/*
 * Declares the application-wide Hilt bindings for analytics, consent, error reporting, shrink
 * scheduling, smart sort, sound and time, all installed in the singleton component. Providers
 * marked @Singleton build one instance per component, while the unscoped ones build a new object
 * at every injection. Several providers read values from ConfigurationRepository.configuration
 * while they run and pass the result on. Because of this, a singleton keeps whatever configuration
 * existed when it was first requested. MailAppAnalytics is provided here and feeds the coroutine
 * executor, the consent manager and the shrink manager.
 */
package ru.pelraro.dependencies

import android.content.Context
import android.content.SharedPreferences

import androidx.preference.PreferenceManager

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

import kotlinx.coroutines.Dispatchers

import ru.pelraro.analytics.MailAnalyticsKt
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.analytics.gotoaction.GoToActionAnalyticTracker
import ru.pelraro.analytics.gotoaction.GoToActionAnalyticTrackerImpl
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.interactor.AccessCoroutineExecutor
import ru.pelraro.interactor.AccessCoroutineExecutorImpl
import ru.pelraro.logic.consent.ConsentManager
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.gotoaction.GoToActionInMailsListHandler
import ru.pelraro.logic.gotoaction.GoToActionInMailsListHandlerImpl
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.logic.shrink.service.ShrinkManager
import ru.pelraro.logic.shrink.service.ShrinkManagerSharedPrefStorage
import ru.pelraro.logic.shrink.service.ShrinkManagerStorage
import ru.pelraro.march.internal.work.WorkScheduler
import ru.pelraro.setup.AppStartupManager
import ru.pelraro.setup.action.AppStartup
import ru.pelraro.setup.action.AppStatisticSenderStartup
import ru.pelraro.setup.action.CallerIdentAppStartup
import ru.pelraro.setup.action.InstalledPackagesCheckAppStartup
import ru.pelraro.setup.action.SendRadarLogsAppStartup
import ru.pelraro.setup.action.ShrinkAppStartup
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortLocalStorageImpl
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortManager
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortManagerImpl
import ru.pelraro.uikit.reporter.ErrorReporter
import ru.pelraro.util.FolderMatcherImpl
import ru.pelraro.util.log.Logger
import ru.pelraro.util.reporter.AbstractErrorReporter
import ru.pelraro.util.sound.SoundService
import ru.pelraro.utils.Locator
import ru.pelraro.utils.TimeProvider
import ru.pelraro.utils.TimeUtils

@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    /**
     * The executor always gets Dispatchers.IO, so callers cannot choose a dispatcher through
     * injection.
     */
    @Provides
    @Singleton
    fun provideAccessCoroutineExecutor(
        dataManager: DataManager,
        analytics: MailAppAnalytics
    ): AccessCoroutineExecutor =
        AccessCoroutineExecutorImpl(dataManager, Dispatchers.IO, analytics)

    /**
     * This provider is unscoped, so each injection builds a new AppStartupManager around whatever
     * startup instances Hilt supplies at that moment.
     */
    @Provides
    fun provideAppStartupManager(
        shrink: ShrinkAppStartup,
        installedPackagesCheck: InstalledPackagesCheckAppStartup,
        sendRadarLogs: SendRadarLogsAppStartup,
        callerIdentAppStartup: CallerIdentAppStartup,
        appStatisticSenderStartup: AppStatisticSenderStartup
    ): AppStartupManager {
        // The list order (shrink, installed packages, radar logs, caller ident, statistics) is the
        // order handed to AppStartupManager.
        val appStartups = listOf<AppStartup>(
            shrink, installedPackagesCheck, sendRadarLogs, callerIdentAppStartup, appStatisticSenderStartup
        )
        return AppStartupManager(appStartups)
    }

    @Provides
    @Singleton
    fun provideConsentManager(
        @ApplicationContext context: Context,
        configRepo: ConfigurationRepository,
        analytics: MailAppAnalytics,
        @AppLogger logger: Logger,
        errorReporter: ErrorReporter
    ): ConsentManager {
        // The consent section is read once, when the singleton is first built, and the manager
        // keeps that object afterwards.
        val consentConfig = configRepo.configuration.adConfig.consentManager
        // This resolves to the package's default preferences file, the same one returned by
        // provideSharedPreferences.
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        return ConsentManager(context, consentConfig, analytics, prefs, logger.createLogger("Consent"), errorReporter)
    }

    @Provides
    @Singleton
    fun provideErrorReporter(
        @ApplicationContext context: Context
    ): ErrorReporter = Locator.from(context).locate(AbstractErrorReporter::class.java) as ErrorReporter

    @Provides
    @Singleton
    fun provideGoToActionAnalyticTracker(
        analytics: MailAnalyticsKt
    ): GoToActionAnalyticTracker = GoToActionAnalyticTrackerImpl(analytics)

    @Provides
    @Singleton
    fun provideGoToActionInMailsListHandler(
        configuration: ConfigurationRepository,
        navigator: Navigator
    ): GoToActionInMailsListHandler = GoToActionInMailsListHandlerImpl(configuration, navigator)

    @Provides
    @Singleton
    fun provideMailAppAnalytics(
        @ApplicationContext context: Context
    ): MailAppAnalytics = MailAppDependencies.analytics(context)

    /**
     * This provider is unscoped. Each injection calls PreferenceManager again rather than reusing
     * a cached reference.
     */
    @Provides
    fun provideSharedPreferences(
        @ApplicationContext context: Context
    ): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.applicationContext)

    /**
     * The provider is unscoped, so shrinkConfig is re-read from the repository every time a
     * ShrinkManager is injected.
     */
    @Provides
    fun provideShrinkManager(
        workScheduler: WorkScheduler,
        analytics: MailAppAnalytics,
        configurationRepository: ConfigurationRepository,
        storage: ShrinkManagerStorage,
        timeProvider: TimeProvider
    ): ShrinkManager = ShrinkManager(
        workScheduler,
        analytics,
        storage,
        configurationRepository.configuration.shrinkConfig,
        timeProvider
    )

    /**
     * The storage is built directly on the default preferences and the app resources, not on the
     * injected SharedPreferences binding.
     */
    @Provides
    fun provideShrinkManagerStorage(
        @ApplicationContext context: Context
    ): ShrinkManagerStorage = ShrinkManagerSharedPrefStorage(
        PreferenceManager.getDefaultSharedPreferences(context),
        context.resources
    )

    @Provides
    @Singleton
    fun provideSmartSortManager(
        @ApplicationContext context: Context,
        configRepo: ConfigurationRepository
    ): SmartSortManager {
        // The local storage is created here and not injected, so only this SmartSortManager holds
        // it.
        val local = SmartSortLocalStorageImpl(context)
        return SmartSortManagerImpl(
            context,
            FolderMatcherImpl(context),
            configRepo.configuration,
            local
        )
    }

    @Provides
    @Singleton
    fun provideSoundService(@ApplicationContext context: Context): SoundService =
        SoundService.getInstance(context)

    /**
     * Unscoped: every injection asks TimeUtils for a provider again.
     */
    @Provides
    fun provideTimeProvider(
        @ApplicationContext context: Context
    ): TimeProvider = TimeUtils.Time.getTimeProvider(context)
}
