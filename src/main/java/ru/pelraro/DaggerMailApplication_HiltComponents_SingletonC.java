package ru.pelraro;

import androidx.hilt.work.HiltWorkerFactory;
import androidx.hilt.work.WorkerFactoryModule_ProvideFactoryFactory;
import com.squareup.moshi.Moshi;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.SingleCheck;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;
import ru.pelraro.addressbook.backup.SystemContactsBackupWorker_AssistedFactory;
import ru.pelraro.ads.AdAnalyticSender;
import ru.pelraro.ads.AdAnalytics;
import ru.pelraro.ads.AdConfiguration;
import ru.pelraro.ads.di.AdModule;
import ru.pelraro.ads.model.AdDatabase;
import ru.pelraro.ads.model.source.AdRepository;
import ru.pelraro.ads.model.source.AdTrackingRepository;
import ru.pelraro.ads.model.source.local.AdLocalSource;
import ru.pelraro.ads.model.source.remote.AdConfigProvider;
import ru.pelraro.ads.model.source.remote.AdRemoteSource;
import ru.pelraro.ads.model.source.remote.AdTrackingRemoteSource;
import ru.pelraro.ads.ui.folder.mytarget.MyTargetBannerCache;
import ru.pelraro.analytics.MailAnalytics;
import ru.pelraro.analytics.MailAnalyticsKt;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.gotoaction.GoToActionAnalyticTracker;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Analytics;
import ru.pelraro.auth.webview.VKConnectSignInDelegate;
import ru.pelraro.calleridentification.CallerIdentification;
import ru.pelraro.calleridentification.CallerIdentificationAnalytics;
import ru.pelraro.calleridentification.CallerIdentificationConfig;
import ru.pelraro.calleridentification.database.CallersDbStateHandler;
import ru.pelraro.calleridentification.database.CallersDbUpdateScheduler;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.credentialsexchanger.presentation.EsiaAuthCustomTabsHelper;
import ru.pelraro.deeplink.DeeplinkInteractor;
import ru.pelraro.dependencies.AuthServiceModule;
import ru.pelraro.dependencies.AuthenticatorModule;
import ru.pelraro.dependencies.CallerIdentificationModule_ProvideCallerIdentificationConfigFactory;
import ru.pelraro.dependencies.CoroutinesModule_AppCoroutineScopeFactory;
import ru.pelraro.dependencies.CoroutinesModule_ProvidesDefaultDispatcherFactory;
import ru.pelraro.dependencies.FileManagerModule;
import ru.pelraro.dependencies.VkAuthModule_ProvideEsiaAuthCustomTabsHelperFactory;
import ru.pelraro.filemanager.FileManagerAnalytic;
import ru.pelraro.imageloader.ImageLoader;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.interactor.AccessCoroutineExecutor;
import ru.pelraro.kaspersky.KasperskyAnalytics;
import ru.pelraro.logic.cmd.prefetch.PushSmartRepliesPrefetchWorker_AssistedFactory;
import ru.pelraro.logic.consent.ConsentManager;
import ru.pelraro.logic.content.ContactDataManager;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.FoldersManager;
import ru.pelraro.logic.content.NetworkManager;
import ru.pelraro.logic.gotoaction.GoToActionInMailsListHandler;
import ru.pelraro.logic.kaspersky.KasperskyPreferences;
import ru.pelraro.logic.navigation.Navigator;
import ru.pelraro.logic.navigation.restoreauth.ReturnWorker_AssistedFactory;
import ru.pelraro.logic.processors.auth.ManualAuthResolver;
import ru.pelraro.logic.processors.auth.NoAuthHandler;
import ru.pelraro.logic.profile.AuthOperationExecutor;
import ru.pelraro.logic.shrink.service.ShrinkManager;
import ru.pelraro.logic.shrink.service.ShrinkWorker_AssistedFactory;
import ru.pelraro.logic.sync.CheckInstalledPackagesWorker_AssistedFactory;
import ru.pelraro.logic.sync.OfflineSyncWorker_AssistedFactory;
import ru.pelraro.logic.sync.PollLocalPushesWorker_AssistedFactory;
import ru.pelraro.logic.sync.PushFolderSyncWorker_AssistedFactory;
import ru.pelraro.logic.sync.SendRadarLogsWorker_AssistedFactory;
import ru.pelraro.logic.sync.SyncCancelledTransactionsWorker_AssistedFactory;
import ru.pelraro.logic.sync.SyncSystemContactsWorker_AssistedFactory;
import ru.pelraro.logic.universallink.UniversalLinkManager;
import ru.pelraro.march.internal.work.WorkScheduler;
import ru.pelraro.miniapp.MiniappAnalytics;
import ru.pelraro.pin.PinAnalytics;
import ru.pelraro.pin.PinDataRepository;
import ru.pelraro.pin.PinNavigator;
import ru.pelraro.pin.PinResolver;
import ru.pelraro.pin.PinValidationService;
import ru.pelraro.pin.background.BackgroundSetter;
import ru.pelraro.portal.app.adapter.web.configurator.cookie.CookieKitFactory;
import ru.pelraro.serverapi.CommandAuthManager;
import ru.pelraro.setup.AppStartupManager;
import ru.pelraro.setup.action.AppStatisticSenderStartup;
import ru.pelraro.setup.action.CallerIdentAppStartup;
import ru.pelraro.timespent.storage.TimeSpentTrackerStorage;
import ru.pelraro.timespent.tracker.TimeSpentSessionTracker;
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortManager;
import ru.pelraro.ui.webview.MessageContainer;
import ru.pelraro.uikit.reporter.ErrorReporter;
import ru.pelraro.util.analytics.storage.StorageAnalyticWorker_AssistedFactory;
import ru.pelraro.util.background.StartServiceWorker_AssistedFactory;
import ru.pelraro.util.log.Logger;
import ru.pelraro.util.push.PushTokenCheckWorker_AssistedFactory;
import ru.pelraro.util.push.SendAllPongRequestWorker_AssistedFactory;
import ru.pelraro.util.push.SyncPortalAppNotificationsWorker_AssistedFactory;
import ru.pelraro.util.push.UpdateOrderStatusWorker_AssistedFactory;
import ru.pelraro.util.push.UpdatePaymentMetaWorker_AssistedFactory;
import ru.pelraro.util.push.remote_exec.RemoteExecutionWorker_AssistedFactory;
import ru.pelraro.util.sound.SoundService;
import ru.pelraro.utils.SafetyDependenciesProvider;
import ru.pelraro.utils.StringResolver;
import ru.pelraro.utils.TimeProvider;
import ru.pelraro.utils.lifecycle.ActivityLifecycleHandler;
import ru.pelraro.webcomponent.ssl.SSLCertificatesManager;

@DaggerGenerated
public final class DaggerMailApplication_HiltComponents_SingletonC {
    /**
     * The outer class is only a holder for builder() and the nested implementation, so it is never
     * instantiated.
     */
    private DaggerMailApplication_HiltComponents_SingletonC() {
    }

    /**
     * This is the only way to obtain the component, because the outer constructor is private.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Application-wide component. It holds every singleton-scoped binding, and there is one
     * instance of it per built component.
     */
    private static final class SingletonCImpl extends MailApplication_HiltComponents.SingletonC {
        private final ApplicationContextModule applicationContextModule;

        private final AdModule adModule;

        private final AuthenticatorModule authenticatorModule;

        private final FileManagerModule fileManagerModule;

        private final AuthServiceModule authServiceModule;

        /**
         * Points at this same instance. Every SwitchingProvider gets it so it can reach the
         * component's fields and factory methods. Field initializers run before the constructor
         * body, so this is already set when initialize() runs.
         */
        private final SingletonCImpl singletonCImpl = this;

        private Provider<DataManager> dataManagerProvider;

        private Provider<ConfigurationRepository> configurationRepositoryProvider;

        private Provider<MailAppAnalytics> mailAppAnalyticsProvider;

        private Provider<SafetyDependenciesProvider> safetyDependenciesProvider;

        private Provider<CheckInstalledPackagesWorker_AssistedFactory> checkInstalledPackagesWorkerAssistedFactoryProvider;

        private Provider<OfflineSyncWorker_AssistedFactory> offlineSyncWorkerAssistedFactoryProvider;

        private Provider<PollLocalPushesWorker_AssistedFactory> pollLocalPushesWorkerAssistedFactoryProvider;

        private Provider<PushFolderSyncWorker_AssistedFactory> pushFolderSyncWorkerAssistedFactoryProvider;

        private Provider<PushSmartRepliesPrefetchWorker_AssistedFactory> pushSmartRepliesPrefetchWorkerAssistedFactoryProvider;

        private Provider<PushTokenCheckWorker_AssistedFactory> pushTokenCheckWorkerAssistedFactoryProvider;

        private Provider<RemoteExecutionWorker_AssistedFactory> remoteExecutionWorkerAssistedFactoryProvider;

        private Provider<ReturnWorker_AssistedFactory> returnWorkerAssistedFactoryProvider;

        private Provider<SendAllPongRequestWorker_AssistedFactory> sendAllPongRequestWorkerAssistedFactoryProvider;

        private Provider<SendRadarLogsWorker_AssistedFactory> sendRadarLogsWorkerAssistedFactoryProvider;

        private Provider<WorkScheduler> workSchedulerProvider;

        private Provider<TimeProvider> timeProvider;

        private Provider<ShrinkManager> shrinkManagerProvider;

        private Provider<ShrinkWorker_AssistedFactory> shrinkWorkerAssistedFactoryProvider;

        private Provider<StartServiceWorker_AssistedFactory> startServiceWorkerAssistedFactoryProvider;

        private Provider<StorageAnalyticWorker_AssistedFactory> storageAnalyticWorkerAssistedFactoryProvider;

        private Provider<SyncCancelledTransactionsWorker_AssistedFactory> syncCancelledTransactionsWorkerAssistedFactoryProvider;

        private Provider<SyncPortalAppNotificationsWorker_AssistedFactory> syncPortalAppNotificationsWorkerAssistedFactoryProvider;

        private Provider<ContactDataManager> contactDataManagerProvider;

        private Provider<SyncSystemContactsWorker_AssistedFactory> syncSystemContactsWorkerAssistedFactoryProvider;

        private Provider<SystemContactsBackupWorker_AssistedFactory> systemContactsBackupWorkerAssistedFactoryProvider;

        private Provider<UpdateOrderStatusWorker_AssistedFactory> updateOrderStatusWorkerAssistedFactoryProvider;

        private Provider<UpdatePaymentMetaWorker_AssistedFactory> updatePaymentMetaWorkerAssistedFactoryProvider;

        private Provider<MailAnalytics> mailAnalyticsProvider;

        private Provider<CallerIdentificationAnalytics> callerIdentificationAnalyticsProvider;

        private Provider<CallersDbStateHandler> callersDbStateHandlerProvider;

        private Provider<CallersDbUpdateScheduler> callersDbUpdateSchedulerProvider;

        private Provider<CallerIdentification> callerIdentificationProvider;

        private Provider<AppStartupManager> appStartupManagerProvider;

        private Provider<ImageLoaderRepository> imageLoaderRepositoryProvider;

        private Provider<ImageLoader> imageLoaderProvider;

        private Provider<AdAnalytics> adAnalyticsProvider;

        private Provider<AdAnalyticSender> adAnalyticSenderProvider;

        private Provider<AdConfiguration> adConfigurationProvider;

        private Provider<MyTargetBannerCache> adsMyTargetBannerCacheProvider;

        private Provider<Logger> loggerProvider;

        private Provider<AdDatabase> adDatabaseProvider;

        private Provider<AdLocalSource> adLocalSourceProvider;

        private Provider<AdConfigProvider> adConfigProvider;

        private Provider<Moshi> moshiProvider;

        private Provider<AdRemoteSource> adRemoteSourceProvider;

        private Provider<AdRepository> adRepositoryProvider;

        private Provider<AdTrackingRemoteSource> adTrackingRemoteSourceProvider;

        private Provider<AdTrackingRepository> adTrackingRepositoryProvider;

        private Provider<Analytics> analyticsProvider;

        private Provider<Logger> consentLoggerProvider;

        private Provider<ErrorReporter> errorReporterProvider;

        private Provider<ConsentManager> consentManagerProvider;

        private Provider<ru.pelraro.ui.fragments.adapter.ad.mytarget.MyTargetBannerCache> fragmentsMyTargetBannerCacheProvider;

        private Provider<ru.pelraro.ui.fragments.adapter.ad.AdAnalyticSender> fragmentsAdAnalyticSenderProvider;

        private Provider<VKConnectSignInDelegate> vkConnectSignInDelegateProvider;

        private Provider<FileManagerAnalytic> fileManagerAnalyticProvider;

        private Provider<SSLCertificatesManager> sslCertificatesManagerProvider;

        private Provider<DeeplinkInteractor> deeplinkInteractorProvider;

        private Provider<UniversalLinkManager> universalLinkManagerProvider;

        private Provider<CommandAuthManager> commandAuthManagerProvider;

        private Provider<ru.pelraro.serverapi.Analytics> serverApiAnalyticsProvider;

        private Provider<RequestArbiter> requestArbiterProvider;

        private Provider<AccountManagerWrapper> accountManagerWrapperProvider;

        private Provider<ActivityLifecycleHandler> activityLifecycleHandlerProvider;

        private Provider<ManualAuthResolver> manualAuthResolverProvider;

        private Provider<NoAuthHandler> noAuthHandlerProvider;

        private Provider<AuthOperationExecutor> authOperationExecutorProvider;

        private Provider<TimeSpentTrackerStorage> timeSpentTrackerStorageProvider;

        private Provider<TimeSpentSessionTracker> timeSpentSessionTrackerProvider;

        private Provider<PinNavigator> pinNavigatorProvider;

        private Provider<PinDataRepository> pinDataRepositoryProvider;

        private Provider<BackgroundSetter> backgroundSetterProvider;

        private Provider<PinValidationService> pinValidationServiceProvider;

        private Provider<MailAnalyticsKt> mailAnalyticsKtProvider;

        private Provider<PinAnalytics> pinAnalyticsProvider;

        private Provider<CookieKitFactory> cookieKitFactoryProvider;

        private Provider<MessageContainer> messageContainerProvider;

        private Provider<KasperskyAnalytics> kasperskyAnalyticsProvider;

        private Provider<PinResolver> pinResolverProvider;

        private Provider<SoundService> soundServiceProvider;

        private Provider<Navigator> navigatorProvider;

        private Provider<GoToActionInMailsListHandler> goToActionInMailsListHandlerProvider;

        private Provider<GoToActionAnalyticTracker> goToActionAnalyticTrackerProvider;

        private Provider<StringResolver> stringResolverProvider;

        private Provider<KasperskyPreferences> kasperskyPreferencesProvider;

        private Provider<NetworkManager> networkManagerProvider;

        private Provider<AccessCoroutineExecutor> accessCoroutineExecutorProvider;

        private Provider<FoldersManager> foldersManagerProvider;

        private Provider<MiniappAnalytics> miniappAnalyticsProvider;

        private Provider<SmartSortManager> smartSortManagerProvider;

        private SingletonCImpl(AdModule adModuleParam,
                ApplicationContextModule applicationContextModuleParam,
                AuthServiceModule authServiceModuleParam,
                AuthenticatorModule authenticatorModuleParam,
                FileManagerModule fileManagerModuleParam) {
            // All module fields are assigned before initialize() runs. Later, the create methods
            // read applicationContextModule, and the provider bindings may read the other modules
            // through this instance.
            this.applicationContextModule = applicationContextModuleParam;
            this.adModule = adModuleParam;
            this.authenticatorModule = authenticatorModuleParam;
            this.fileManagerModule = fileManagerModuleParam;
            this.authServiceModule = authServiceModuleParam;
            // Providers are only wired up here; nothing calls get() inside initialize(). That is
            // why a binding can be wired before its dependencies (for example, id 28 before id 32)
            // without failing. The catch is that every provider field must be set before any
            // outside code asks this component for an object.
            initialize(adModuleParam, applicationContextModuleParam, authServiceModuleParam, authenticatorModuleParam, fileManagerModuleParam);
        }

        /**
         * Builds a new AppStatisticSenderStartup on each call. It shares the CallerIdentification
         * singleton and takes the Application from the context module.
         */
        private AppStatisticSenderStartup createAppStatisticSenderStartup() {
            return new AppStatisticSenderStartup(callerIdentificationProvider.get(), ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule));
        }

        /**
         * Builds a new startup action on each call. The scheduler and CallerIdentification are
         * shared singletons, but the config is rebuilt every time by
         * createCallerIdentificationConfig().
         */
        private CallerIdentAppStartup createCallerIdentAppStartup() {
            return new CallerIdentAppStartup(callersDbUpdateSchedulerProvider.get(), callerIdentificationProvider.get(), createCallerIdentificationConfig());
        }

        /**
         * The config is derived from the current ConfigurationRepository singleton on each call
         * and is not cached here. Two calls can therefore yield two separate config objects.
         */
        private CallerIdentificationConfig createCallerIdentificationConfig() {
            return CallerIdentificationModule_ProvideCallerIdentificationConfigFactory.provideCallerIdentificationConfig(configurationRepositoryProvider.get());
        }

        /**
         * Each call creates a new CoroutineScope on the default dispatcher. Callers that need a
         * shared scope must hold on to one result instead of calling this again.
         */
        private CoroutineScope createAppCoroutineScope() {
            return CoroutinesModule_AppCoroutineScopeFactory.appCoroutineScope(CoroutinesModule_ProvidesDefaultDispatcherFactory.providesDefaultDispatcher());
        }

        /**
         * Built from the Context (not the Application) exposed by ApplicationContextModule. A new
         * helper is produced on every call.
         */
        private EsiaAuthCustomTabsHelper createEsiaAuthCustomTabsHelper() {
            return VkAuthModule_ProvideEsiaAuthCustomTabsHelperFactory.provideEsiaAuthCustomTabsHelper(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
        }

        /**
         * Wraps the map of worker assisted factories into the factory that WorkManager uses to
         * create workers. A worker whose factory is not in that map cannot be built through this
         * factory.
         */
        private HiltWorkerFactory createHiltWorkerFactory() {
            return WorkerFactoryModule_ProvideFactoryFactory.provideFactory(workerAssistedFactoryMap());
        }

        // Singletons are wrapped in DoubleCheck, worker factories in SingleCheck; ids select the binding in SwitchingProvider.
        private void initialize(final AdModule adModuleParam,
                final ApplicationContextModule applicationContextModuleParam,
                final AuthServiceModule authServiceModuleParam,
                final AuthenticatorModule authenticatorModuleParam,
                final FileManagerModule fileManagerModuleParam) {
            // Id 1 is the shared DataManager. DoubleCheck makes sure only one instance is created
            // for the whole component, even when several threads ask for it at once.
            this.dataManagerProvider = DoubleCheck.provider(new SwitchingProvider<DataManager>(singletonCImpl, 1));
            this.configurationRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<ConfigurationRepository>(singletonCImpl, 2));
            this.mailAppAnalyticsProvider = DoubleCheck.provider(new SwitchingProvider<MailAppAnalytics>(singletonCImpl, 3));
            this.safetyDependenciesProvider = DoubleCheck.provider(new SwitchingProvider<SafetyDependenciesProvider>(singletonCImpl, 4));
            // SingleCheck memoizes the factory after the first get(). Unlike DoubleCheck, it does
            // not guarantee that concurrent first calls produce just one object. That is
            // acceptable only because any of the produced factories can be used.
            this.checkInstalledPackagesWorkerAssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<CheckInstalledPackagesWorker_AssistedFactory>(singletonCImpl, 0));
            this.offlineSyncWorkerAssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<OfflineSyncWorker_AssistedFactory>(singletonCImpl, 5));
            this.pollLocalPushesWorkerAssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<PollLocalPushesWorker_AssistedFactory>(singletonCImpl, 6));
            this.pushFolderSyncWorkerAssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<PushFolderSyncWorker_AssistedFactory>(singletonCImpl, 7));
            this.pushSmartRepliesPrefetchWorkerAssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<PushSmartRepliesPrefetchWorker_AssistedFactory>(singletonCImpl, 8));
            this.pushTokenCheckWorkerAssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<PushTokenCheckWorker_AssistedFactory>(singletonCImpl, 9));
            this.remoteExecutionWorkerAssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<RemoteExecutionWorker_AssistedFactory>(singletonCImpl, 10));
            this.returnWorkerAssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<ReturnWorker_AssistedFactory>(singletonCImpl, 11));
            this.sendAllPongRequestWorkerAssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<SendAllPongRequestWorker_AssistedFactory>(singletonCImpl, 12));
            this.sendRadarLogsWorkerAssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<SendRadarLogsWorker_AssistedFactory>(singletonCImpl, 13));
            this.workSchedulerProvider = DoubleCheck.provider(new SwitchingProvider<WorkScheduler>(singletonCImpl, 16));
            // TimeProvider is unscoped: every get() returns a new instance instead of a shared
            // one.
            this.timeProvider = new SwitchingProvider<TimeProvider>(singletonCImpl, 17);
            // ShrinkManager is also unscoped. Each consumer that calls get(), including the worker
            // factory built under id 14, receives its own ShrinkManager.
            this.shrinkManagerProvider = new SwitchingProvider<ShrinkManager>(singletonCImpl, 15);
            // The ids in the provider list do not follow field order (14 comes after 16, 17 and
            // 15). Each id only has to match its case in SwitchingProvider; the order of
            // assignments in this method has no effect.
            this.shrinkWorkerAssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<ShrinkWorker_AssistedFactory>(singletonCImpl, 14));
            this.startServiceWorkerAssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<StartServiceWorker_AssistedFactory>(singletonCImpl, 18));
            this.storageAnalyticWorkerAssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<StorageAnalyticWorker_AssistedFactory>(singletonCImpl, 19));
            this.syncCancelledTransactionsWorkerAssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<SyncCancelledTransactionsWorker_AssistedFactory>(singletonCImpl, 20));
            this.syncPortalAppNotificationsWorkerAssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<SyncPortalAppNotificationsWorker_AssistedFactory>(singletonCImpl, 21));
            this.contactDataManagerProvider = DoubleCheck.provider(new SwitchingProvider<ContactDataManager>(singletonCImpl, 23));
            this.syncSystemContactsWorkerAssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<SyncSystemContactsWorker_AssistedFactory>(singletonCImpl, 22));
            this.systemContactsBackupWorkerAssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<SystemContactsBackupWorker_AssistedFactory>(singletonCImpl, 24));
            this.updateOrderStatusWorkerAssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<UpdateOrderStatusWorker_AssistedFactory>(singletonCImpl, 25));
            this.updatePaymentMetaWorkerAssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<UpdatePaymentMetaWorker_AssistedFactory>(singletonCImpl, 26));
            // The caller identification chain uses ids 28 to 32. Their creation order is decided
            // at get() time by their dependencies, not by the order of these lines.
            this.mailAnalyticsProvider = DoubleCheck.provider(new SwitchingProvider<MailAnalytics>(singletonCImpl, 31));
            this.callerIdentificationAnalyticsProvider = DoubleCheck.provider(new SwitchingProvider<CallerIdentificationAnalytics>(singletonCImpl, 30));
            this.callersDbStateHandlerProvider = DoubleCheck.provider(new SwitchingProvider<CallersDbStateHandler>(singletonCImpl, 29));
            this.callersDbUpdateSchedulerProvider = DoubleCheck.provider(new SwitchingProvider<CallersDbUpdateScheduler>(singletonCImpl, 28));
            this.callerIdentificationProvider = DoubleCheck.provider(new SwitchingProvider<CallerIdentification>(singletonCImpl, 32));
            // This binding is unscoped, so each get() constructs a new AppStartupManager. Its
            // startup actions come from the create methods above, so those are rebuilt as well.
            this.appStartupManagerProvider = new SwitchingProvider<AppStartupManager>(singletonCImpl, 27);
            // ImageLoaderRepository (id 34) is set up before ImageLoader (id 33). Both are
            // singletons, so the loader and any direct users of the repository share the same
            // repository.
            this.imageLoaderRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<ImageLoaderRepository>(singletonCImpl, 34));
            this.imageLoaderProvider = DoubleCheck.provider(new SwitchingProvider<ImageLoader>(singletonCImpl, 33));
            this.adAnalyticsProvider = DoubleCheck.provider(new SwitchingProvider<AdAnalytics>(singletonCImpl, 35));
            this.adAnalyticSenderProvider = DoubleCheck.provider(new SwitchingProvider<AdAnalyticSender>(singletonCImpl, 36));
            this.adConfigurationProvider = DoubleCheck.provider(new SwitchingProvider<AdConfiguration>(singletonCImpl, 37));
            this.adsMyTargetBannerCacheProvider = DoubleCheck.provider(new SwitchingProvider<MyTargetBannerCache>(singletonCImpl, 38));
            this.loggerProvider = DoubleCheck.provider(new SwitchingProvider<Logger>(singletonCImpl, 39));
            // The ad database (id 42) is a singleton. The ad local source and repository built
            // from it therefore all share one database object.
            this.adDatabaseProvider = DoubleCheck.provider(new SwitchingProvider<AdDatabase>(singletonCImpl, 42));
            this.adLocalSourceProvider = DoubleCheck.provider(new SwitchingProvider<AdLocalSource>(singletonCImpl, 41));
            this.adConfigProvider = DoubleCheck.provider(new SwitchingProvider<AdConfigProvider>(singletonCImpl, 44));
            // A single Moshi instance is shared by the ad remote source and anything else that
            // requests Moshi from this component.
            this.moshiProvider = DoubleCheck.provider(new SwitchingProvider<Moshi>(singletonCImpl, 45));
            this.adRemoteSourceProvider = DoubleCheck.provider(new SwitchingProvider<AdRemoteSource>(singletonCImpl, 43));
            this.adRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<AdRepository>(singletonCImpl, 40));
            this.adTrackingRemoteSourceProvider = DoubleCheck.provider(new SwitchingProvider<AdTrackingRemoteSource>(singletonCImpl, 47));
            this.adTrackingRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<AdTrackingRepository>(singletonCImpl, 46));
            this.analyticsProvider = DoubleCheck.provider(new SwitchingProvider<Analytics>(singletonCImpl, 48));
            // This is a second Logger binding, separate from loggerProvider under id 39. Both are
            // singletons but are different objects, so code wanting the consent logger must take
            // it from this field.
            this.consentLoggerProvider = DoubleCheck.provider(new SwitchingProvider<Logger>(singletonCImpl, 50));
            this.errorReporterProvider = DoubleCheck.provider(new SwitchingProvider<ErrorReporter>(singletonCImpl, 51));
            this.consentManagerProvider = DoubleCheck.provider(new SwitchingProvider<ConsentManager>(singletonCImpl, 49));
            // This type has the same simple name as the ads MyTargetBannerCache under id 38 but
            // lives in another package. The two are separate singletons; neither is shared with
            // the other.
            this.fragmentsMyTargetBannerCacheProvider = DoubleCheck.provider(new SwitchingProvider<ru.pelraro.ui.fragments.adapter.ad.mytarget.MyTargetBannerCache>(singletonCImpl, 52));
            // This is likewise a different type from the ads AdAnalyticSender under id 36, and it
            // keeps its own singleton instance.
            this.fragmentsAdAnalyticSenderProvider = DoubleCheck.provider(new SwitchingProvider<ru.pelraro.ui.fragments.adapter.ad.AdAnalyticSender>(singletonCImpl, 53));
            this.vkConnectSignInDelegateProvider = DoubleCheck.provider(new SwitchingProvider<VKConnectSignInDelegate>(singletonCImpl, 54));
            this.fileManagerAnalyticProvider = DoubleCheck.provider(new SwitchingProvider<FileManagerAnalytic>(singletonCImpl, 55));
            this.sslCertificatesManagerProvider = DoubleCheck.provider(new SwitchingProvider<SSLCertificatesManager>(singletonCImpl, 56));
            this.deeplinkInteractorProvider = DoubleCheck.provider(new SwitchingProvider<DeeplinkInteractor>(singletonCImpl, 57));
            this.universalLinkManagerProvider = DoubleCheck.provider(new SwitchingProvider<UniversalLinkManager>(singletonCImpl, 58));
            // CommandAuthManager, RequestArbiter, the account manager wrapper and the auth
            // resolvers (ids 59 to 66) are all singletons. The auth executor under id 59 sees the
            // same instances that other consumers get.
            this.commandAuthManagerProvider = DoubleCheck.provider(new SwitchingProvider<CommandAuthManager>(singletonCImpl, 60));
            this.serverApiAnalyticsProvider = DoubleCheck.provider(new SwitchingProvider<ru.pelraro.serverapi.Analytics>(singletonCImpl, 61));
            this.requestArbiterProvider = DoubleCheck.provider(new SwitchingProvider<RequestArbiter>(singletonCImpl, 63));
            this.accountManagerWrapperProvider = DoubleCheck.provider(new SwitchingProvider<AccountManagerWrapper>(singletonCImpl, 64));
            this.activityLifecycleHandlerProvider = DoubleCheck.provider(new SwitchingProvider<ActivityLifecycleHandler>(singletonCImpl, 66));
            this.manualAuthResolverProvider = DoubleCheck.provider(new SwitchingProvider<ManualAuthResolver>(singletonCImpl, 65));
            this.noAuthHandlerProvider = DoubleCheck.provider(new SwitchingProvider<NoAuthHandler>(singletonCImpl, 62));
            this.authOperationExecutorProvider = DoubleCheck.provider(new SwitchingProvider<AuthOperationExecutor>(singletonCImpl, 59));
            // The tracker under id 67 and its storage under id 68 are both singletons, so session
            // tracking always writes through one storage object.
            this.timeSpentTrackerStorageProvider = DoubleCheck.provider(new SwitchingProvider<TimeSpentTrackerStorage>(singletonCImpl, 68));
            this.timeSpentSessionTrackerProvider = DoubleCheck.provider(new SwitchingProvider<TimeSpentSessionTracker>(singletonCImpl, 67));
            // The PIN-related bindings (ids 69 to 73 and 78) are all singletons. Their shared
            // state is kept for as long as this component exists.
            this.pinNavigatorProvider = DoubleCheck.provider(new SwitchingProvider<PinNavigator>(singletonCImpl, 69));
            this.pinDataRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<PinDataRepository>(singletonCImpl, 70));
            this.backgroundSetterProvider = DoubleCheck.provider(new SwitchingProvider<BackgroundSetter>(singletonCImpl, 71));
            this.pinValidationServiceProvider = DoubleCheck.provider(new SwitchingProvider<PinValidationService>(singletonCImpl, 72));
            this.mailAnalyticsKtProvider = DoubleCheck.provider(new SwitchingProvider<MailAnalyticsKt>(singletonCImpl, 74));
            this.pinAnalyticsProvider = DoubleCheck.provider(new SwitchingProvider<PinAnalytics>(singletonCImpl, 73));
            this.cookieKitFactoryProvider = DoubleCheck.provider(new SwitchingProvider<CookieKitFactory>(singletonCImpl, 75));
            this.messageContainerProvider = DoubleCheck.provider(new SwitchingProvider<MessageContainer>(singletonCImpl, 76));
            this.kasperskyAnalyticsProvider = DoubleCheck.provider(new SwitchingProvider<KasperskyAnalytics>(singletonCImpl, 77));
            this.pinResolverProvider = DoubleCheck.provider(new SwitchingProvider<PinResolver>(singletonCImpl, 78));
            this.soundServiceProvider = DoubleCheck.provider(new SwitchingProvider<SoundService>(singletonCImpl, 79));
            // The Navigator under id 81 is a singleton. The go-to-action handler under id 80 and
            // any other consumer therefore see the same navigator.
            this.navigatorProvider = DoubleCheck.provider(new SwitchingProvider<Navigator>(singletonCImpl, 81));
            this.goToActionInMailsListHandlerProvider = DoubleCheck.provider(new SwitchingProvider<GoToActionInMailsListHandler>(singletonCImpl, 80));
            this.goToActionAnalyticTrackerProvider = DoubleCheck.provider(new SwitchingProvider<GoToActionAnalyticTracker>(singletonCImpl, 82));
            this.stringResolverProvider = DoubleCheck.provider(new SwitchingProvider<StringResolver>(singletonCImpl, 83));
            this.kasperskyPreferencesProvider = DoubleCheck.provider(new SwitchingProvider<KasperskyPreferences>(singletonCImpl, 84));
            this.networkManagerProvider = DoubleCheck.provider(new SwitchingProvider<NetworkManager>(singletonCImpl, 85));
            this.accessCoroutineExecutorProvider = DoubleCheck.provider(new SwitchingProvider<AccessCoroutineExecutor>(singletonCImpl, 86));
            this.foldersManagerProvider = DoubleCheck.provider(new SwitchingProvider<FoldersManager>(singletonCImpl, 87));
            this.miniappAnalyticsProvider = DoubleCheck.provider(new SwitchingProvider<MiniappAnalytics>(singletonCImpl, 88));
            this.smartSortManagerProvider = DoubleCheck.provider(new SwitchingProvider<SmartSortManager>(singletonCImpl, 89));
        }

        /**
         * Fills in the fields that MailApplication declares for injection. The three steps are
         * independent of each other. The instance passed in is the one returned.
         */
        private MailApplication injectMailApplication2(MailApplication instance) {
            // createHiltWorkerFactory() runs on every injection, so each call here hands over a
            // newly built factory. The worker assisted factories inside its map come from
            // SingleCheck providers, so those are reused.
            MailApplication_MembersInjector.injectWorkerFactory(instance, createHiltWorkerFactory());
            // This injects the Provider itself, not an instance. AppStartupManager is only built
            // when the application calls get(). Because appStartupManagerProvider has no scoping
            // wrapper, each get() builds a fresh manager. Wrapping it in DoubleCheck would make
            // those calls share one instance.
            MailApplication_MembersInjector.injectAppStartupManagerProvider(instance, appStartupManagerProvider);
            // Calling get() here builds the SafetyDependenciesProvider singleton, and everything
            // it depends on, at application injection time rather than lazily. It is a DoubleCheck
            // provider, so later get() calls return this same object.
            MailApplication_MembersInjector.injectSafetyDependenciesProvider(instance, safetyDependenciesProvider.get());
            return instance;
        }
    }
}
