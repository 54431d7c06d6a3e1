/*
 * Supplies the application-wide core services for the Hilt singleton component, and every binding
 * is scoped with @Singleton, so each method runs at most once per component. Most services are not
 * created here but fetched from the Locator by class. Some are derived from another binding:
 * ContactDataManager and NetworkManager from DataManager, ImageLoader from ImageLoaderRepository,
 * and both analytics objects from MailAnalyticInitializer. A few, such as the logger,
 * StringResolver, UniversalLinkManager and SafetyDependenciesProvider, are constructed directly.
 */
package ru.pelraro.dependencies

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import ru.pelraro.analytics.MailAnalyticInitializer
import ru.pelraro.analytics.MailAnalytics
import ru.pelraro.analytics.MailAnalyticsKt
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.auth.Authenticator
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.deeplink.DeeplinkInteractor
import ru.pelraro.imageloader.ImageLoader
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.logic.content.ContactDataManager
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.FoldersManager
import ru.pelraro.logic.content.NetworkManager
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.logic.universallink.UniversalLinkManager
import ru.pelraro.logic.universallink.UniversalLinkManagerImpl
import ru.pelraro.march.internal.work.WorkScheduler
import ru.pelraro.timespent.storage.TimeSpentTrackerStorage
import ru.pelraro.util.LoggerImpl
import ru.pelraro.util.StringResolverImpl
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.Logger
import ru.pelraro.utils.Locator
import ru.pelraro.utils.SafetyDependenciesProvider
import ru.pelraro.utils.StringResolver
import ru.pelraro.utils.lifecycle.ActivityLifecycleHandler

@Module
@InstallIn(SingletonComponent::class)
object BaseModule {
    /**
     * Delegates to Authenticator's static factory. The singleton scope gives every auth interactor
     * in AuthViewModelModule the same wrapper.
     */
    @Provides
    @Singleton
    fun provideAccountManagerWrapper(
        @ApplicationContext context: Context,
    ): AccountManagerWrapper = Authenticator.getAccountManagerWrapper(context)

    @Provides
    @Singleton
    fun provideActivityLifecycleHandler(
        @ApplicationContext context: Context,
    ): ActivityLifecycleHandler = Locator.from(context).locate(ActivityLifecycleHandler::class.java)

    /**
     * Obtained through ConfigurationRepository.from. Other modules read its configuration property
     * to pick out their own config sections.
     */
    @Provides
    @Singleton
    fun provideConfigurationRepository(
        @ApplicationContext context: Context,
    ): ConfigurationRepository = ConfigurationRepository.from(context)

    /**
     * Returns whatever DataManager.getContactDataManager yields, so Dagger must create the
     * DataManager singleton first.
     */
    @Provides
    @Singleton
    fun provideContactDataManager(
        dataManager: DataManager,
    ): ContactDataManager = dataManager.getContactDataManager()

    /**
     * DataManager and FoldersManager both locate CommonDataManager, so one located class is
     * exposed under two interfaces. Changing the class here without changing provideFoldersManager
     * would split them apart.
     */
    @Provides
    @Singleton
    fun provideDataManager(
        @ApplicationContext context: Context,
    ): DataManager = Locator.from(context).locate(CommonDataManager::class.java)

    /**
     * Uses the two-argument Locator.locate form, not the Locator.from(context).locate chain used
     * by the other lookups in this module.
     */
    @Provides
    @Singleton
    fun provideDeeplinkInteractor(
        @ApplicationContext context: Context,
    ): DeeplinkInteractor = Locator.locate(context, DeeplinkInteractor::class.java)

    @Provides
    @Singleton
    fun provideFoldersManager(
        @ApplicationContext context: Context,
    ): FoldersManager = Locator.from(context).locate(CommonDataManager::class.java)

    /**
     * Takes the loader from the repository binding below, so ImageLoaderRepository is first
     * resolved through the Locator.
     */
    @Provides
    @Singleton
    fun provideImageLoader(
        repository: ImageLoaderRepository,
    ): ImageLoader = repository.imageLoader

    @Provides
    @Singleton
    fun provideImageLoaderRepository(
        @ApplicationContext context: Context,
    ): ImageLoaderRepository = Locator.from(context).locate(ImageLoaderRepository::class.java)

    @Provides
    @Singleton
    @AppLogger
    fun provideLogger(): Logger = LoggerImpl("MailApp", Log.getLog("MailApp"))

    /**
     * Используется для предоставления доступа к объекту MailAnalytics.
     */
    @Provides
    @Singleton
    fun provideMailAnalytics(
        @ApplicationContext context: Context,
    ): MailAnalytics = Locator.from(context).locate(MailAnalyticInitializer::class.java).mailAnalytic

    /**
     * Используется для предоставления доступа к объекту MailAnalyticsKt.
     */
    @Provides
    @Singleton
    fun provideMailAnalyticsKt(
        @ApplicationContext context: Context,
    ): MailAnalyticsKt = Locator.from(context).locate(MailAnalyticInitializer::class.java).mailAnalyticKt

    @Provides
    @Singleton
    fun provideNavigator(
        @ApplicationContext context: Context,
    ): Navigator = Locator.from(context).locate(Navigator::class.java)

    /**
     * Like ContactDataManager, this is pulled from DataManager rather than from the Locator.
     */
    @Provides
    @Singleton
    fun provideNetworkManager(
        dataManager: DataManager,
    ): NetworkManager = dataManager.getNetworkManager()

    @Provides
    @Singleton
    fun provideRequestArbiter(
        @ApplicationContext context: Context,
    ): RequestArbiter = Locator.from(context).locate(RequestArbiter::class.java)

    /**
     * Constructed directly with no arguments, giving one instance for the component.
     */
    @Provides
    @Singleton
    fun provideSafetyDependenciesProvider(): SafetyDependenciesProvider = SafetyDependenciesProvider()

    /**
     * Built around the application context here instead of being fetched from the Locator.
     */
    @Provides
    @Singleton
    fun provideStringResolver(
        @ApplicationContext context: Context,
    ): StringResolver = StringResolverImpl(context)

    @Provides
    @Singleton
    fun provideTimeSpentTrackerStorage(
        @ApplicationContext context: Context,
    ): TimeSpentTrackerStorage = Locator.from(context).locate(TimeSpentTrackerStorage::class.java)

    @Provides
    @Singleton
    fun provideUniversalLinkManager(
        @ApplicationContext context: Context,
    ): UniversalLinkManager = UniversalLinkManagerImpl(context)

    /**
     * CallersDbUpdateScheduler in CallerIdentificationModule also consumes this singleton.
     */
    @Provides
    @Singleton
    fun provideWorkScheduler(
        @ApplicationContext context: Context,
    ): WorkScheduler = Locator.from(context).locate(WorkScheduler::class.java)
}
