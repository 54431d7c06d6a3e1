package ru.pelraro;

import android.content.Context;
import androidx.work.WorkerParameters;
import com.squareup.moshi.Moshi;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DaggerGenerated;

import javax.inject.Provider;

import ru.pelraro.addressbook.backup.SystemContactsBackupWorker;
import ru.pelraro.addressbook.backup.SystemContactsBackupWorker_AssistedFactory;
import ru.pelraro.ads.AdAnalyticSender;
import ru.pelraro.ads.AdAnalytics;
import ru.pelraro.ads.AdConfiguration;
import ru.pelraro.ads.di.AdModule;
import ru.pelraro.ads.di.AdModule_ProvideAdAnalyticsSenderFactory;
import ru.pelraro.ads.di.AdModule_ProvideAdDatabaseFactory;
import ru.pelraro.ads.di.AdModule_ProvideAdLocalSourceFactory;
import ru.pelraro.ads.di.AdModule_ProvideAdRepositoryFactory;
import ru.pelraro.ads.di.AdModule_ProvideAdTrackingRepositoryFactory;
import ru.pelraro.ads.di.AdModule_ProvideMoshiFactory;
import ru.pelraro.ads.di.AdModule_ProvideMtBannerCacheFactory;
import ru.pelraro.ads.di.AdModule_ProviderAdRemoteSourceFactory;
import ru.pelraro.ads.model.AdDatabase;
import ru.pelraro.ads.model.source.local.AdLocalSource;
import ru.pelraro.ads.model.source.remote.AdConfigProvider;
import ru.pelraro.ads.model.source.remote.AdRemoteSource;
import ru.pelraro.ads.model.source.remote.AdTrackingRemoteSource;
import ru.pelraro.analytics.MailAnalytics;
import ru.pelraro.analytics.MailAnalyticsKt;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.calleridentification.CallerIdentificationAnalytics;
import ru.pelraro.calleridentification.database.CallersDbStateHandler;
import ru.pelraro.calleridentification.database.CallersDbUpdateScheduler;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.dependencies.AppModule_ProvideAccessCoroutineExecutorFactory;
import ru.pelraro.dependencies.AppModule_ProvideAppStartupsManagerFactory;
import ru.pelraro.dependencies.AppModule_ProvideConsentManagerFactory;
import ru.pelraro.dependencies.AppModule_ProvideErrorReporterFactory;
import ru.pelraro.dependencies.AppModule_ProvideGoToActionAnalyticTrackerFactory;
import ru.pelraro.dependencies.AppModule_ProvideGoToActionInMailsListHandlerFactory;
import ru.pelraro.dependencies.AppModule_ProvideMailAppAnalyticsFactory;
import ru.pelraro.dependencies.AppModule_ProvideShrinkManagerFactory;
import ru.pelraro.dependencies.AppModule_ProvideSmartSortManagerFactory;
import ru.pelraro.dependencies.AppModule_ProvideSoundServiceFactory;
import ru.pelraro.dependencies.AppModule_ProvideTimeProviderFactory;
import ru.pelraro.dependencies.AuthServiceModule;
import ru.pelraro.dependencies.AuthServiceModule_ProvideAuthOperationExecutorFactory;
import ru.pelraro.dependencies.AuthServiceModule_ProvideCommandAuthManagerFactory;
import ru.pelraro.dependencies.AuthServiceModule_ProvideManualAuthResolverFactory;
import ru.pelraro.dependencies.AuthServiceModule_ProvideNoAuthHandlerFactory;
import ru.pelraro.dependencies.AuthServiceModule_ProvideServerAnalyticsFactory;
import ru.pelraro.dependencies.AuthenticatorModule;
import ru.pelraro.dependencies.AuthenticatorModule_ProvideAuthenticatorAnalyticsFactory;
import ru.pelraro.dependencies.BaseModule_ProvideAccountManagerFactory;
import ru.pelraro.dependencies.BaseModule_ProvideActivityLifecycleHandlerFactory;
import ru.pelraro.dependencies.BaseModule_ProvideConfigurationRepositoryFactory;
import ru.pelraro.dependencies.BaseModule_ProvideContactDataManagerFactory;
import ru.pelraro.dependencies.BaseModule_ProvideDataManagerFactory;
import ru.pelraro.dependencies.BaseModule_ProvideDeeplinkInteractorFactory;
import ru.pelraro.dependencies.BaseModule_ProvideFoldersManagerFactory;
import ru.pelraro.dependencies.BaseModule_ProvideImageLoaderFactory;
import ru.pelraro.dependencies.BaseModule_ProvideImageLoaderRepositoryFactory;
import ru.pelraro.dependencies.BaseModule_ProvideLoggerFactory;
import ru.pelraro.dependencies.BaseModule_ProvideMailAnalyticsFactory;
import ru.pelraro.dependencies.BaseModule_ProvideMailAnalyticsKtFactory;
import ru.pelraro.dependencies.BaseModule_ProvideNavigatorFactory;
import ru.pelraro.dependencies.BaseModule_ProvideNetworkManagerFactory;
import ru.pelraro.dependencies.BaseModule_ProvideRequestArbiterFactory;
import ru.pelraro.dependencies.BaseModule_ProvideSafetyDependenciesProviderFactory;
import ru.pelraro.dependencies.BaseModule_ProvideStringResolverFactory;
import ru.pelraro.dependencies.BaseModule_ProvideTimeSpentTrackerStorageFactory;
import ru.pelraro.dependencies.BaseModule_ProvideUniversalLinkManagerFactory;
import ru.pelraro.dependencies.BaseModule_ProvideWorkSchedulerFactory;
import ru.pelraro.dependencies.CallerIdentificationModule_ProvideCallIdentificationFactory;
import ru.pelraro.dependencies.CallerIdentificationModule_ProvideCallerIdentificationAnalyticsFactory;
import ru.pelraro.dependencies.CallerIdentificationModule_ProvidesCallerDbStateHandlerFactory;
import ru.pelraro.dependencies.CallerIdentificationModule_ProvidesCallerDbUpdateSchedulerFactory;
import ru.pelraro.dependencies.FileManagerModule;
import ru.pelraro.dependencies.FileManagerModule_ProvideFileManagerAnalyticFactory;
import ru.pelraro.dependencies.KasperskyModule_ProvideKasperskyAnalyticsFactory;
import ru.pelraro.dependencies.KasperskyModule_ProvideKasperskyPreferencesFactory;
import ru.pelraro.dependencies.MiniappFeatureModule_ProvideMiniappAnalyticsFactory;
import ru.pelraro.dependencies.MiniappFeatureModule_ProvideTimeSpentSessionTrackerFactory;
import ru.pelraro.dependencies.PinModule_ProvideBackgroundSetterFactory;
import ru.pelraro.dependencies.PinModule_ProvidePinAnalyticsFactory;
import ru.pelraro.dependencies.PinModule_ProvidePinDataRepositoryFactory;
import ru.pelraro.dependencies.PinModule_ProvidePinNavigatorFactory;
import ru.pelraro.dependencies.PinModule_ProvidePinResolverFactory;
import ru.pelraro.dependencies.PinModule_ProvidePinValidationServiceFactory;
import ru.pelraro.dependencies.VkAuthModule_ProvideVkSignInDelegateFactory;
import ru.pelraro.dependencies.WebModule_ProvideCookieKitFactoryFactory;
import ru.pelraro.dependencies.WebModule_ProvideMessageContainerFactory;
import ru.pelraro.dependencies.WebModule_ProvideSSLCertificatesManagerFactory;
import ru.pelraro.dependencies.ad.AdDependenciesModule_ProvideAdAnalyticsFactory;
import ru.pelraro.dependencies.ad.AdDependenciesModule_ProvideAdConfigProviderFactory;
import ru.pelraro.dependencies.ad.AdDependenciesModule_ProvideAdConfigurationFactory;
import ru.pelraro.dependencies.ad.AdDependenciesModule_ProvideAdTrackingRemoteSourceFactory;
import ru.pelraro.dependencies.ad.AdDependenciesModule_ProvideLoggerFactory;
import ru.pelraro.dependencies.ad.AdModuleOld_ProvideAdAnalyticSenderFactory;
import ru.pelraro.dependencies.ad.AdModuleOld_ProvideMyTargetBannerCacheFactory;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.logic.cmd.prefetch.PushSmartRepliesPrefetchWorker;
import ru.pelraro.logic.cmd.prefetch.PushSmartRepliesPrefetchWorker_AssistedFactory;
import ru.pelraro.logic.content.ContactDataManager;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.navigation.Navigator;
import ru.pelraro.logic.navigation.restoreauth.ReturnWorker;
import ru.pelraro.logic.navigation.restoreauth.ReturnWorker_AssistedFactory;
import ru.pelraro.logic.processors.auth.ManualAuthResolver;
import ru.pelraro.logic.processors.auth.NoAuthHandler;
import ru.pelraro.logic.shrink.service.ShrinkManager;
import ru.pelraro.logic.shrink.service.ShrinkWorker;
import ru.pelraro.logic.shrink.service.ShrinkWorker_AssistedFactory;
import ru.pelraro.logic.sync.CheckInstalledPackagesWorker;
import ru.pelraro.logic.sync.CheckInstalledPackagesWorker_AssistedFactory;
import ru.pelraro.logic.sync.OfflineSyncWorker;
import ru.pelraro.logic.sync.OfflineSyncWorker_AssistedFactory;
import ru.pelraro.logic.sync.PollLocalPushesWorker;
import ru.pelraro.logic.sync.PollLocalPushesWorker_AssistedFactory;
import ru.pelraro.logic.sync.PushFolderSyncWorker;
import ru.pelraro.logic.sync.PushFolderSyncWorker_AssistedFactory;
import ru.pelraro.logic.sync.SendRadarLogsWorker;
import ru.pelraro.logic.sync.SendRadarLogsWorker_AssistedFactory;
import ru.pelraro.logic.sync.SyncCancelledTransactionsWorker;
import ru.pelraro.logic.sync.SyncCancelledTransactionsWorker_AssistedFactory;
import ru.pelraro.logic.sync.SyncSystemContactsWorker;
import ru.pelraro.logic.sync.SyncSystemContactsWorker_AssistedFactory;
import ru.pelraro.march.internal.work.WorkScheduler;
import ru.pelraro.serverapi.CommandAuthManager;
import ru.pelraro.timespent.storage.TimeSpentTrackerStorage;
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortManager;
import ru.pelraro.uikit.reporter.ErrorReporter;
import ru.pelraro.util.analytics.storage.StorageAnalyticWorker;
import ru.pelraro.util.analytics.storage.StorageAnalyticWorker_AssistedFactory;
import ru.pelraro.util.background.StartServiceWorker;
import ru.pelraro.util.background.StartServiceWorker_AssistedFactory;
import ru.pelraro.util.log.Logger;
import ru.pelraro.util.push.PushTokenCheckWorker;
import ru.pelraro.util.push.PushTokenCheckWorker_AssistedFactory;
import ru.pelraro.util.push.SendAllPongRequestWorker;
import ru.pelraro.util.push.SendAllPongRequestWorker_AssistedFactory;
import ru.pelraro.util.push.SyncPortalAppNotificationsWorker;
import ru.pelraro.util.push.SyncPortalAppNotificationsWorker_AssistedFactory;
import ru.pelraro.util.push.UpdateOrderStatusWorker;
import ru.pelraro.util.push.UpdateOrderStatusWorker_AssistedFactory;
import ru.pelraro.util.push.UpdatePaymentMetaWorker;
import ru.pelraro.util.push.UpdatePaymentMetaWorker_AssistedFactory;
import ru.pelraro.util.push.remote_exec.RemoteExecutionWorker;
import ru.pelraro.util.push.remote_exec.RemoteExecutionWorker_AssistedFactory;
import ru.pelraro.utils.SafetyDependenciesProvider;
import ru.pelraro.utils.TimeProvider;
import ru.pelraro.utils.lifecycle.ActivityLifecycleHandler;

/**
 * Root of the singleton object graph. Every binding is reached through the nested
 * SwitchingProvider, so there is one central place where each dependency is wired to its source.
 */
@DaggerGenerated
public final class DaggerMailApplication_HiltComponents_SingletonC {

    /**
     * Holds the module instances and one Provider field per shared binding. The Provider fields
     * are not final, so each must be assigned before any get() that reads it. Otherwise that get()
     * fails with a NullPointerException.
     */
    private static final class SingletonCImpl extends MailApplication_HiltComponents.SingletonC {

        /**
         * Every binding that needs a Context gets it from this module at the moment of the call.
         * The Context is never held in a field of its own.
         */
        private final ApplicationContextModule applicationContextModule;

        private final AdModule adModule;

        private final AuthenticatorModule authenticatorModule;

        private final FileManagerModule fileManagerModule;

        private final AuthServiceModule authServiceModule;

        /**
         * Each field below is read only inside SwitchingProvider.get(). A dependency is therefore
         * resolved when the consuming binding is requested, not when this object is built.
         */
        private Provider<ActivityLifecycleHandler> activityLifecycleHandler;

        private Provider<AccountManagerWrapper> accountManagerWrapper;

        private Provider<AdAnalytics> adAnalytics;

        private Provider<AdAnalyticSender> adAnalyticSender;

        private Provider<AdConfigProvider> adConfigProvider;

        private Provider<AdConfiguration> adConfiguration;

        private Provider<AdDatabase> adDatabase;

        private Provider<AdLocalSource> adLocalSource;

        private Provider<AdRemoteSource> adRemoteSource;

        private Provider<AdTrackingRemoteSource> adTrackingRemoteSource;

        /**
         * This is one of two Logger bindings. auxLogger feeds only the consent manager in case 49,
         * while logger feeds the ad sources and repositories. They are distinct fields, so
         * swapping one for the other changes which Logger a consumer receives.
         */
        private Provider<Logger> auxLogger;

        private Provider<CallerIdentificationAnalytics> callerIdentificationAnalytics;

        private Provider<CallersDbStateHandler> callersDbStateHandler;

        private Provider<CallersDbUpdateScheduler> callersDbUpdateScheduler;

        private Provider<CommandAuthManager> commandAuthManager;

        private Provider<ConfigurationRepository> configurationRepository;

        private Provider<ContactDataManager> contactDataManager;

        private Provider<DataManager> dataManager;

        private Provider<ErrorReporter> errorReporter;

        private Provider<ImageLoaderRepository> imageLoaderRepository;

        /**
         * This is the Logger handed to the ad repositories and sources in cases 40, 41, 46 and 47.
         */
        private Provider<Logger> logger;

        private Provider<MailAnalytics> mailAnalytics;

        private Provider<MailAnalyticsKt> mailAnalyticsKt;

        private Provider<MailAppAnalytics> mailAppAnalytics;

        private Provider<ManualAuthResolver> manualAuthResolver;

        private Provider<Moshi> moshi;

        private Provider<Navigator> navigator;

        private Provider<NoAuthHandler> noAuthHandler;

        private Provider<RequestArbiter> requestArbiter;

        private Provider<SafetyDependenciesProvider> safetyDependenciesProvider;

        private Provider<ru.pelraro.serverapi.Analytics> serverAnalytics;

        private Provider<ShrinkManager> shrinkManager;

        private Provider<SmartSortManager> smartSortManager;

        private Provider<TimeProvider> timeProvider;

        private Provider<TimeSpentTrackerStorage> timeSpentTrackerStorage;

        private Provider<WorkScheduler> workScheduler;

        // Creates the binding selected by id on demand.
        private static final class SwitchingProvider<T> implements Provider<T> {

            /**
             * Back-reference used to reach the module instances and the sibling Provider fields
             * when a binding is built.
             */
            private final SingletonCImpl singletonCImpl;

            /**
             * Selects the case in get(). Ids run from 0 to 89. Any other value reaches the default
             * branch and throws AssertionError.
             */
            private final int id;

            SwitchingProvider(SingletonCImpl singletonCImplParam, int idParam) {
                this.singletonCImpl = singletonCImplParam;
                this.id = idParam;
            }

            /**
             * Unchecked because one class serves every binding. The caller must pair each id with
             * the matching T, or a ClassCastException appears later at the use site rather than
             * here.
             */
            @SuppressWarnings("unchecked")
            @Override
            public T get() {
                // Case order does not matter for correctness; each id is independent. Nested get()
                // calls form chains, though. For example, 28 reads 29, which reads 30, which reads
                // 31. A cycle among these calls would recurse without end.
                switch (id) {
                    case 28: // ru.pelraro.calleridentification.database.CallersDbUpdateScheduler
                    // The update scheduler needs the state handler, so requesting id 28 also
                    // resolves the state handler, its analytics and MailAnalytics.
                    return (T) CallerIdentificationModule_ProvidesCallerDbUpdateSchedulerFactory.b((WorkScheduler) singletonCImpl.workScheduler.get(), (CallersDbStateHandler) singletonCImpl.callersDbStateHandler.get());

                    case 29: // ru.pelraro.calleridentification.database.CallersDbStateHandler
                    // provideSharedPreferences() is called directly on each build rather than
                    // through a Provider field.
                    return (T) CallerIdentificationModule_ProvidesCallerDbStateHandlerFactory.b((CallerIdentificationAnalytics) singletonCImpl.callerIdentificationAnalytics.get(), singletonCImpl.provideSharedPreferences());

                    case 30: // ru.pelraro.calleridentification.CallerIdentificationAnalytics
                    return (T) CallerIdentificationModule_ProvideCallerIdentificationAnalyticsFactory.b((MailAnalytics) singletonCImpl.mailAnalytics.get());

                    case 31: // ru.pelraro.analytics.MailAnalytics
                    return (T) BaseModule_ProvideMailAnalyticsFactory.b(ApplicationContextModule_ProvideContextFactory.b(singletonCImpl.applicationContextModule));

                    case 32:
                    // Shares the same preferences accessor as the state handler in case 29 and
                    // also pulls in the update scheduler from case 28.
                    return (T) CallerIdentificationModule_ProvideCallIdentificationFactory.b(ApplicationContextModule_ProvideContextFactory.b(singletonCImpl.applicationContextModule), (CallersDbUpdateScheduler) singletonCImpl.callersDbUpdateScheduler.get(), singletonCImpl.provideSharedPreferences());

                    case 33:
                    return (T) BaseModule_ProvideImageLoaderFactory.b((ImageLoaderRepository) singletonCImpl.imageLoaderRepository.get());

                    case 34: // ru.pelraro.imageloader.ImageLoaderRepository
                    return (T) BaseModule_ProvideImageLoaderRepositoryFactory.b(ApplicationContextModule_ProvideContextFactory.b(singletonCImpl.applicationContextModule));

                    case 35: // ru.pelraro.ads.AdAnalytics
                    return (T) AdDependenciesModule_ProvideAdAnalyticsFactory.b(ApplicationContextModule_ProvideContextFactory.b(singletonCImpl.applicationContextModule), (MailAppAnalytics) singletonCImpl.mailAppAnalytics.get());

                    case 36: // ru.pelraro.ads.AdAnalyticSender
                    return (T) AdModule_ProvideAdAnalyticsSenderFactory.b(singletonCImpl.adModule, ApplicationContextModule_ProvideContextFactory.b(singletonCImpl.applicationContextModule), (AdAnalytics) singletonCImpl.adAnalytics.get());

                    case 37: // ru.pelraro.ads.AdConfiguration
                    return (T) AdDependenciesModule_ProvideAdConfigurationFactory.b((ConfigurationRepository) singletonCImpl.configurationRepository.get());

                    case 38:
                    return (T) AdModule_ProvideMtBannerCacheFactory.b(singletonCImpl.adModule);

                    case 39: // ru.pelraro.util.log.Logger
                    return (T) AdDependenciesModule_ProvideLoggerFactory.b();

                    case 40:
                    // The ad repository depends on both the local and remote sources. One request
                    // for id 40 can therefore reach the database, Moshi, the config provider and
                    // the analytic sender.
                    return (T) AdModule_ProvideAdRepositoryFactory.b(singletonCImpl.adModule, (AdLocalSource) singletonCImpl.adLocalSource.get(), (AdRemoteSource) singletonCImpl.adRemoteSource.get(), (AdConfiguration) singletonCImpl.adConfiguration.get(), (Logger) singletonCImpl.logger.get());

                    case 41: // ru.pelraro.ads.model.source.local.AdLocalSource
                    return (T) AdModule_ProvideAdLocalSourceFactory.b(singletonCImpl.adModule, (AdDatabase) singletonCImpl.adDatabase.get(), (AdConfiguration) singletonCImpl.adConfiguration.get(), (Logger) singletonCImpl.logger.get());

                    case 42: // ru.pelraro.ads.model.AdDatabase
                    return (T) AdModule_ProvideAdDatabaseFactory.b(singletonCImpl.adModule, ApplicationContextModule_ProvideContextFactory.b(singletonCImpl.applicationContextModule));

                    case 43: // ru.pelraro.ads.model.source.remote.AdRemoteSource
                    // The remote source has the widest ad dependency set. It takes the config
                    // provider, Moshi, the analytic sender, the configuration and logger together.
                    return (T) AdModule_ProviderAdRemoteSourceFactory.b(singletonCImpl.adModule, (AdConfigProvider) singletonCImpl.adConfigProvider.get(), (Moshi) singletonCImpl.moshi.get(), (AdAnalyticSender) singletonCImpl.adAnalyticSender.get(), (AdConfiguration) singletonCImpl.adConfiguration.get(), (Logger) singletonCImpl.logger.get());

                    case 44: // ru.pelraro.ads.model.source.remote.AdConfigProvider
                    return (T) AdDependenciesModule_ProvideAdConfigProviderFactory.b((DataManager) singletonCImpl.dataManager.get());

                    case 45: // com.squareup.moshi.Moshi
                    return (T) AdModule_ProvideMoshiFactory.b(singletonCImpl.adModule);

                    case 46:
                    // The tracking repository reuses the adDatabase field that the local source in
                    // case 41 also reads.
                    return (T) AdModule_ProvideAdTrackingRepositoryFactory.b(singletonCImpl.adModule, (AdDatabase) singletonCImpl.adDatabase.get(), (AdTrackingRemoteSource) singletonCImpl.adTrackingRemoteSource.get(), (Logger) singletonCImpl.logger.get());

                    case 47: // ru.pelraro.ads.model.source.remote.AdTrackingRemoteSource
                    return (T) AdDependenciesModule_ProvideAdTrackingRemoteSourceFactory.b((DataManager) singletonCImpl.dataManager.get(), (Logger) singletonCImpl.logger.get());

                    case 48:
                    return (T) AuthenticatorModule_ProvideAuthenticatorAnalyticsFactory.b(singletonCImpl.authenticatorModule, (MailAnalytics) singletonCImpl.mailAnalytics.get());

                    case 49:
                    // This is the only consumer of auxLogger and errorReporter among the cases
                    // here.
                    return (T) AppModule_ProvideConsentManagerFactory.b(ApplicationContextModule_ProvideContextFactory.b(singletonCImpl.applicationContextModule), (ConfigurationRepository) singletonCImpl.configurationRepository.get(), (MailAppAnalytics) singletonCImpl.mailAppAnalytics.get(), (Logger) singletonCImpl.auxLogger.get(), (ErrorReporter) singletonCImpl.errorReporter.get());

                    case 50: // ru.pelraro.util.log.Logger
                    return (T) BaseModule_ProvideLoggerFactory.b();

                    case 51: // ru.pelraro.uikit.reporter.ErrorReporter
                    return (T) AppModule_ProvideErrorReporterFactory.b(ApplicationContextModule_ProvideContextFactory.b(singletonCImpl.applicationContextModule));

                    case 52:
                    return (T) AdModuleOld_ProvideMyTargetBannerCacheFactory.b();

                    case 53:
                    return (T) AdModuleOld_ProvideAdAnalyticSenderFactory.b(ApplicationContextModule_ProvideContextFactory.b(singletonCImpl.applicationContextModule));

                    case 54:
                    return (T) VkAuthModule_ProvideVkSignInDelegateFactory.b();

                    case 55:
                    return (T) FileManagerModule_ProvideFileManagerAnalyticFactory.b(singletonCImpl.fileManagerModule, (MailAnalytics) singletonCImpl.mailAnalytics.get());

                    case 56:
                    return (T) WebModule_ProvideSSLCertificatesManagerFactory.b(ApplicationContextModule_ProvideContextFactory.b(singletonCImpl.applicationContextModule));

                    case 57:
                    return (T) BaseModule_ProvideDeeplinkInteractorFactory.b(ApplicationContextModule_ProvideContextFactory.b(singletonCImpl.applicationContextModule));

                    case 58:
                    return (T) BaseModule_ProvideUniversalLinkManagerFactory.b(ApplicationContextModule_ProvideContextFactory.b(singletonCImpl.applicationContextModule));

                    case 59:
                    // The auth executor needs NoAuthHandler. That handler in case 62 itself reads
                    // commandAuthManager, serverAnalytics and requestArbiter, which this case also
                    // requests directly.
                    return (T) AuthServiceModule_ProvideAuthOperationExecutorFactory.b(singletonCImpl.authServiceModule, (CommandAuthManager) singletonCImpl.commandAuthManager.get(), (ru.pelraro.serverapi.Analytics) singletonCImpl.serverAnalytics.get(), (NoAuthHandler) singletonCImpl.noAuthHandler.get(), (RequestArbiter) singletonCImpl.requestArbiter.get());

                    case 60: // ru.pelraro.serverapi.CommandAuthManager
                    return (T) AuthServiceModule_ProvideCommandAuthManagerFactory.b(singletonCImpl.authServiceModule, ApplicationContextModule_ProvideContextFactory.b(singletonCImpl.applicationContextModule));

                    case 61: // ru.pelraro.serverapi.Analytics
                    return (T) AuthServiceModule_ProvideServerAnalyticsFactory.b(singletonCImpl.authServiceModule, ApplicationContextModule_ProvideContextFactory.b(singletonCImpl.applicationContextModule));

                    case 62: // ru.pelraro.logic.processors.auth.NoAuthHandler
                    // This is the largest dependency list here. It reaches AccountManagerWrapper
                    // and, through ManualAuthResolver, the ActivityLifecycleHandler as well.
                    return (T) AuthServiceModule_ProvideNoAuthHandlerFactory.b(singletonCImpl.authServiceModule, ApplicationContextModule_ProvideContextFactory.b(singletonCImpl.applicationContextModule), (MailAppAnalytics) singletonCImpl.mailAppAnalytics.get(), (RequestArbiter) singletonCImpl.requestArbiter.get(), (DataManager) singletonCImpl.dataManager.get(), (AccountManagerWrapper) singletonCImpl.accountManagerWrapper.get(), (ConfigurationRepository) singletonCImpl.configurationRepository.get(), (ManualAuthResolver) singletonCImpl.manualAuthResolver.get(), (ru.pelraro.serverapi.Analytics) singletonCImpl.serverAnalytics.get(), (CommandAuthManager) singletonCImpl.commandAuthManager.get());

                    case 63: // ru.pelraro.arbiter.RequestArbiter
                    return (T) BaseModule_ProvideRequestArbiterFactory.b(ApplicationContextModule_ProvideContextFactory.b(singletonCImpl.applicationContextModule));

                    case 64: // ru.pelraro.auth.AccountManagerWrapper
                    return (T) BaseModule_ProvideAccountManagerFactory.b(ApplicationContextModule_ProvideContextFactory.b(singletonCImpl.applicationContextModule));

                    case 65: // ru.pelraro.logic.processors.auth.ManualAuthResolver
                    // ManualAuthResolver ties account access to the activity lifecycle handler, so
                    // building it resolves both.
                    return (T) AuthServiceModule_ProvideManualAuthResolverFactory.b(singletonCImpl.authServiceModule, (AccountManagerWrapper) singletonCImpl.accountManagerWrapper.get(), (ActivityLifecycleHandler) singletonCImpl.activityLifecycleHandler.get());

                    case 66: // ru.pelraro.utils.lifecycle.ActivityLifecycleHandler
                    return (T) BaseModule_ProvideActivityLifecycleHandlerFactory.b(ApplicationContextModule_ProvideContextFactory.b(singletonCImpl.applicationContextModule));

                    case 67:
                    return (T) MiniappFeatureModule_ProvideTimeSpentSessionTrackerFactory.b((TimeSpentTrackerStorage) singletonCImpl.timeSpentTrackerStorage.get());

                    case 68: // ru.pelraro.timespent.storage.TimeSpentTrackerStorage
                    return (T) BaseModule_ProvideTimeSpentTrackerStorageFactory.b(ApplicationContextModule_ProvideContextFactory.b(singletonCImpl.applicationContextModule));

                    case 69:
                    return (T) PinModule_ProvidePinNavigatorFactory.b();

                    case 70:
                    return (T) PinModule_ProvidePinDataRepositoryFactory.b(ApplicationContextModule_ProvideContextFactory.b(singletonCImpl.applicationContextModule));

                    case 71:
                    return (T) PinModule_ProvideBackgroundSetterFactory.b(ApplicationContextModule_ProvideContextFactory.b(singletonCImpl.applicationContextModule));

                    case 72:
                    return (T) PinModule_ProvidePinValidationServiceFactory.b(ApplicationContextModule_ProvideContextFactory.b(singletonCImpl.applicationContextModule));

                    case 73:
                    // This case needs both analytics bindings, the Java-facing MailAnalytics and
                    // MailAnalyticsKt.
                    return (T) PinModule_ProvidePinAnalyticsFactory.b((MailAnalytics) singletonCImpl.mailAnalytics.get(), (MailAnalyticsKt) singletonCImpl.mailAnalyticsKt.get());

                    case 74: // ru.pelraro.analytics.MailAnalyticsKt
                    return (T) BaseModule_ProvideMailAnalyticsKtFactory.b(ApplicationContextModule_ProvideContextFactory.b(singletonCImpl.applicationContextModule));

                    case 75:
                    return (T) WebModule_ProvideCookieKitFactoryFactory.b();

                    case 76:
                    return (T) WebModule_ProvideMessageContainerFactory.b();

                    case 77:
                    return (T) KasperskyModule_ProvideKasperskyAnalyticsFactory.b((MailAppAnalytics) singletonCImpl.mailAppAnalytics.get());

                    case 78:
                    return (T) PinModule_ProvidePinResolverFactory.b((DataManager) singletonCImpl.dataManager.get());

                    case 79:
                    return (T) AppModule_ProvideSoundServiceFactory.b(ApplicationContextModule_ProvideContextFactory.b(singletonCImpl.applicationContextModule));

                    case 80:
                    // Resolving this handler builds the Navigator from case 81 when the navigator
                    // field produces it.
                    return (T) AppModule_ProvideGoToActionInMailsListHandlerFactory.b((ConfigurationRepository) singletonCImpl.configurationRepository.get(), (Navigator) singletonCImpl.navigator.get());

                    case 81: // ru.pelraro.logic.navigation.Navigator
                    return (T) BaseModule_ProvideNavigatorFactory.b(ApplicationContextModule_ProvideContextFactory.b(singletonCImpl.applicationContextModule));

                    case 82:
                    return (T) AppModule_ProvideGoToActionAnalyticTrackerFactory.b((MailAnalyticsKt) singletonCImpl.mailAnalyticsKt.get());

                    case 83:
                    return (T) BaseModule_ProvideStringResolverFactory.b(ApplicationContextModule_ProvideContextFactory.b(singletonCImpl.applicationContextModule));

                    case 84:
                    return (T) KasperskyModule_ProvideKasperskyPreferencesFactory.b(ApplicationContextModule_ProvideContextFactory.b(singletonCImpl.applicationContextModule));

                    case 85:
                    return (T) BaseModule_ProvideNetworkManagerFactory.b((DataManager) singletonCImpl.dataManager.get());

                    case 86:
                    return (T) AppModule_ProvideAccessCoroutineExecutorFactory.b((DataManager) singletonCImpl.dataManager.get(), (MailAppAnalytics) singletonCImpl.mailAppAnalytics.get());

                    case 87:
                    return (T) BaseModule_ProvideFoldersManagerFactory.b(ApplicationContextModule_ProvideContextFactory.b(singletonCImpl.applicationContextModule));

                    case 88:
                    return (T) MiniappFeatureModule_ProvideMiniappAnalyticsFactory.b((MailAnalytics) singletonCImpl.mailAnalytics.get());

                    case 89: // ru.pelraro.ui.fragments.settings.smartsort.SmartSortManager
                    return (T) AppModule_ProvideSmartSortManagerFactory.b(ApplicationContextModule_ProvideContextFactory.b(singletonCImpl.applicationContextModule), (ConfigurationRepository) singletonCImpl.configurationRepository.get());

                    // Ids 0 to 27 cover the WorkManager worker factories and their direct
                    // dependencies. Each factory returns a new anonymous implementation on every
                    // get().
                    case 0: // ru.pelraro.logic.sync.CheckInstalledPackagesWorker_AssistedFactory
                    return (T) new CheckInstalledPackagesWorker_AssistedFactory() {
                      @Override
                      public CheckInstalledPackagesWorker create(Context context,
                          WorkerParameters workerParams) {
                        // The Provider fields themselves are passed, not their values. The worker
                        // resolves DataManager, the configuration and analytics only when it calls
                        // get(). SafetyDependenciesProvider is the exception: it is resolved here,
                        // at the moment the worker is created.
                        return new CheckInstalledPackagesWorker(context, workerParams, singletonCImpl.dataManager, singletonCImpl.configurationRepository, singletonCImpl.mailAppAnalytics, singletonCImpl.safetyDependenciesProvider.get());
                      }
                    };

                    case 1: // ru.pelraro.logic.content.DataManager
                    return (T) BaseModule_ProvideDataManagerFactory.b(ApplicationContextModule_ProvideContextFactory.b(singletonCImpl.applicationContextModule));

                    case 2: // ru.pelraro.config.ConfigurationRepository
                    return (T) BaseModule_ProvideConfigurationRepositoryFactory.b(ApplicationContextModule_ProvideContextFactory.b(singletonCImpl.applicationContextModule));

                    case 3: // ru.pelraro.analytics.MailAppAnalytics
                    return (T) AppModule_ProvideMailAppAnalyticsFactory.b(ApplicationContextModule_ProvideContextFactory.b(singletonCImpl.applicationContextModule));

                    case 4: // ru.pelraro.utils.SafetyDependenciesProvider
                    return (T) BaseModule_ProvideSafetyDependenciesProviderFactory.b();

                    case 5: // ru.pelraro.logic.sync.OfflineSyncWorker_AssistedFactory
                    return (T) new OfflineSyncWorker_AssistedFactory() {
                      @Override
                      public OfflineSyncWorker create(Context context, WorkerParameters workerParams) {
                        // Follows the same pattern as the other workers. The providers are passed
                        // so the worker resolves them lazily, and safetyDependenciesProvider is
                        // read immediately.
                        return new OfflineSyncWorker(context, workerParams, singletonCImpl.dataManager, singletonCImpl.mailAppAnalytics, singletonCImpl.safetyDependenciesProvider.get());
                      }
                    };

                    case 6: // ru.pelraro.logic.sync.PollLocalPushesWorker_AssistedFactory
                    return (T) new PollLocalPushesWorker_AssistedFactory() {
                      @Override
                      public PollLocalPushesWorker create(Context context, WorkerParameters workerParams) {
                        return new PollLocalPushesWorker(context, workerParams, singletonCImpl.dataManager, singletonCImpl.mailAppAnalytics, singletonCImpl.safetyDependenciesProvider.get());
                      }
                    };

                    case 7: // ru.pelraro.logic.sync.PushFolderSyncWorker_AssistedFactory
                    return (T) new PushFolderSyncWorker_AssistedFactory() {
                      @Override
                      public PushFolderSyncWorker create(Context context, WorkerParameters workerParams) {
                        return new PushFolderSyncWorker(context, workerParams, singletonCImpl.dataManager, singletonCImpl.mailAppAnalytics, singletonCImpl.safetyDependenciesProvider.get());
                      }
                    };

                    case 8: // ru.pelraro.logic.cmd.prefetch.PushSmartRepliesPrefetchWorker_AssistedFactory
                    return (T) new PushSmartRepliesPrefetchWorker_AssistedFactory() {
                      @Override
                      public PushSmartRepliesPrefetchWorker create(Context context,
                          WorkerParameters workerParams) {
                        return new PushSmartRepliesPrefetchWorker(context, workerParams, singletonCImpl.dataManager, singletonCImpl.mailAppAnalytics, singletonCImpl.safetyDependenciesProvider.get());
                      }
                    };

                    case 9: // ru.pelraro.util.push.PushTokenCheckWorker_AssistedFactory
                    return (T) new PushTokenCheckWorker_AssistedFactory() {
                      @Override
                      public PushTokenCheckWorker create(Context context,
                          WorkerParameters workerParams) {
                        return new PushTokenCheckWorker(context, workerParams, singletonCImpl.dataManager, singletonCImpl.mailAppAnalytics, singletonCImpl.safetyDependenciesProvider.get());
                      }
                    };

                    case 10: // ru.pelraro.util.push.remote_exec.RemoteExecutionWorker_AssistedFactory
                    return (T) new RemoteExecutionWorker_AssistedFactory() {
                      @Override
                      public RemoteExecutionWorker create(Context context,
                          WorkerParameters workerParams) {
                        return new RemoteExecutionWorker(context, workerParams, singletonCImpl.dataManager, singletonCImpl.mailAppAnalytics, singletonCImpl.safetyDependenciesProvider.get());
                      }
                    };

                    case 11: // ru.pelraro.logic.navigation.restoreauth.ReturnWorker_AssistedFactory
                    return (T) new ReturnWorker_AssistedFactory() {
                      @Override
                      public ReturnWorker create(Context context, WorkerParameters workerParams) {
                        // This worker takes configurationRepository in place of dataManager,
                        // unlike most of its siblings.
                        return new ReturnWorker(context, workerParams, singletonCImpl.configurationRepository, singletonCImpl.mailAppAnalytics, singletonCImpl.safetyDependenciesProvider.get());
                      }
                    };

                    case 12: // ru.pelraro.util.push.SendAllPongRequestWorker_AssistedFactory
                    return (T) new SendAllPongRequestWorker_AssistedFactory() {
                      @Override
                      public SendAllPongRequestWorker create(Context context,
                          WorkerParameters workerParams) {
                        // This worker takes the configuration provider in addition to the usual
                        // dataManager and analytics.
                        return new SendAllPongRequestWorker(context, workerParams, singletonCImpl.dataManager, singletonCImpl.mailAppAnalytics, singletonCImpl.configurationRepository, singletonCImpl.safetyDependenciesProvider.get());
                      }
                    };

                    case 13: // ru.pelraro.logic.sync.SendRadarLogsWorker_AssistedFactory
                    return (T) new SendRadarLogsWorker_AssistedFactory() {
                      @Override
                      public SendRadarLogsWorker create(Context context,
                          WorkerParameters workerParams) {
                        return new SendRadarLogsWorker(context, workerParams, singletonCImpl.dataManager, singletonCImpl.mailAppAnalytics, singletonCImpl.safetyDependenciesProvider.get());
                      }
                    };

                    case 14: // ru.pelraro.logic.shrink.service.ShrinkWorker_AssistedFactory
                    return (T) new ShrinkWorker_AssistedFactory() {
                      @Override
                      public ShrinkWorker create(Context context, WorkerParameters workerParams) {
                        // The shrink worker also receives the shrinkManager and timeProvider
                        // providers, again unresolved until the worker asks for them.
                        return new ShrinkWorker(context, workerParams, singletonCImpl.dataManager, singletonCImpl.mailAppAnalytics, singletonCImpl.shrinkManager, singletonCImpl.timeProvider, singletonCImpl.safetyDependenciesProvider.get());
                      }
                    };

                    case 15: // ru.pelraro.logic.shrink.service.ShrinkManager
                    // provideShrinkManagerStorage() is called directly. The other dependencies
                    // come through Provider fields, so WorkScheduler and TimeProvider resolve here
                    // as well.
                    return (T) AppModule_ProvideShrinkManagerFactory.b((WorkScheduler) singletonCImpl.workScheduler.get(), (MailAppAnalytics) singletonCImpl.mailAppAnalytics.get(), (ConfigurationRepository) singletonCImpl.configurationRepository.get(), singletonCImpl.provideShrinkManagerStorage(), (TimeProvider) singletonCImpl.timeProvider.get());

                    case 16: // ru.pelraro.march.internal.work.WorkScheduler
                    return (T) BaseModule_ProvideWorkSchedulerFactory.b(ApplicationContextModule_ProvideContextFactory.b(singletonCImpl.applicationContextModule));

                    case 17: // ru.pelraro.utils.TimeProvider
                    return (T) AppModule_ProvideTimeProviderFactory.b(ApplicationContextModule_ProvideContextFactory.b(singletonCImpl.applicationContextModule));

                    case 18: // ru.pelraro.util.background.StartServiceWorker_AssistedFactory
                    return (T) new StartServiceWorker_AssistedFactory() {
                      @Override
                      public StartServiceWorker create(Context context,
                          WorkerParameters workerParams) {
                        return new StartServiceWorker(context, workerParams, singletonCImpl.dataManager, singletonCImpl.mailAppAnalytics, singletonCImpl.safetyDependenciesProvider.get());
                      }
                    };

                    case 19: // ru.pelraro.util.analytics.storage.StorageAnalyticWorker_AssistedFactory
                    return (T) new StorageAnalyticWorker_AssistedFactory() {
                      @Override
                      public StorageAnalyticWorker create(Context context,
                          WorkerParameters workerParams) {
                        return new StorageAnalyticWorker(context, workerParams, singletonCImpl.dataManager, singletonCImpl.mailAppAnalytics, singletonCImpl.safetyDependenciesProvider.get());
                      }
                    };

                    case 20: // ru.pelraro.logic.sync.SyncCancelledTransactionsWorker_AssistedFactory
                    return (T) new SyncCancelledTransactionsWorker_AssistedFactory() {
                      @Override
                      public SyncCancelledTransactionsWorker create(Context context,
                          WorkerParameters workerParams) {
                        return new SyncCancelledTransactionsWorker(context, workerParams, singletonCImpl.dataManager, singletonCImpl.mailAppAnalytics, singletonCImpl.safetyDependenciesProvider.get());
                      }
                    };

                    case 21: // ru.pelraro.util.push.SyncPortalAppNotificationsWorker_AssistedFactory
                    return (T) new SyncPortalAppNotificationsWorker_AssistedFactory() {
                      @Override
                      public SyncPortalAppNotificationsWorker create(Context context,
                          WorkerParameters workerParams) {
                        // This worker takes only the context and parameters that WorkManager
                        // supplies. No binding from this graph is passed to it.
                        return new SyncPortalAppNotificationsWorker(context, workerParams);
                      }
                    };

                    case 22: // ru.pelraro.logic.sync.SyncSystemContactsWorker_AssistedFactory
                    return (T) new SyncSystemContactsWorker_AssistedFactory() {
                      @Override
                      public SyncSystemContactsWorker create(Context context,
                          WorkerParameters workerParams) {
                        // The contact workers take contactDataManager. That binding is itself
                        // derived from DataManager in case 23.
                        return new SyncSystemContactsWorker(context, workerParams, singletonCImpl.contactDataManager, singletonCImpl.mailAppAnalytics, singletonCImpl.safetyDependenciesProvider.get());
                      }
                    };

                    case 23: // ru.pelraro.logic.content.ContactDataManager
                    return (T) BaseModule_ProvideContactDataManagerFactory.b((DataManager) singletonCImpl.dataManager.get());

                    case 24: // ru.pelraro.addressbook.backup.SystemContactsBackupWorker_AssistedFactory
                    return (T) new SystemContactsBackupWorker_AssistedFactory() {
                      @Override
                      public SystemContactsBackupWorker create(Context context,
                          WorkerParameters workerParams) {
                        return new SystemContactsBackupWorker(context, workerParams, singletonCImpl.contactDataManager, singletonCImpl.mailAppAnalytics, singletonCImpl.safetyDependenciesProvider.get());
                      }
                    };

                    case 25: // ru.pelraro.util.push.UpdateOrderStatusWorker_AssistedFactory
                    return (T) new UpdateOrderStatusWorker_AssistedFactory() {
                      @Override
                      public UpdateOrderStatusWorker create(Context context,
                          WorkerParameters workerParams) {
                        return new UpdateOrderStatusWorker(context, workerParams, singletonCImpl.dataManager, singletonCImpl.mailAppAnalytics, singletonCImpl.safetyDependenciesProvider.get());
                      }
                    };

                    case 26: // ru.pelraro.util.push.UpdatePaymentMetaWorker_AssistedFactory
                    return (T) new UpdatePaymentMetaWorker_AssistedFactory() {
                      @Override
                      public UpdatePaymentMetaWorker create(Context context,
                          WorkerParameters workerParams) {
                        return new UpdatePaymentMetaWorker(context, workerParams, singletonCImpl.dataManager, singletonCImpl.mailAppAnalytics, singletonCImpl.safetyDependenciesProvider.get());
                      }
                    };

                    case 27:
                    // The startups manager receives five startups in exactly this order: shrink,
                    // installed packages check, radar logs, caller identification and statistics.
                    // Each create method runs when this case is requested.
                    return (T) AppModule_ProvideAppStartupsManagerFactory.b(singletonCImpl.createShrinkAppStartup(), singletonCImpl.createInstalledPackagesCheckAppStartup(), singletonCImpl.createSendRadarLogsAppStartup(), singletonCImpl.createCallerIdentAppStartup(), singletonCImpl.createAppStatisticSenderStartup());

                    // Reached only when an id has no matching case. The id is carried in the error
                    // to identify the mismatched pairing.
                    default: throw new AssertionError(id);
                }
            }
        }
    }
}
