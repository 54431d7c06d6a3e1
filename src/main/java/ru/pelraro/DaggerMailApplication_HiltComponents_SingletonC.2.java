package ru.pelraro;
import android.content.SharedPreferences;
import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DaggerGenerated;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;
import ru.pelraro.addressbook.backup.SystemContactsBackupWorker_AssistedFactory;
import ru.pelraro.ads.AdAnalyticSender;
import ru.pelraro.ads.AdAnalytics;
import ru.pelraro.ads.AdConfiguration;
import ru.pelraro.ads.GoogleAdLoaderStrategy;
import ru.pelraro.ads.ImagePreLoader;
import ru.pelraro.ads.di.AdModule;
import ru.pelraro.ads.model.source.AdRepository;
import ru.pelraro.ads.model.source.AdTrackingRepository;
import ru.pelraro.ads.ui.folder.google.GoogleSettingsProvider;
import ru.pelraro.ads.ui.folder.mytarget.MyTargetBannerCache;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.auth.Analytics;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.dependencies.AppModule_ProvideSharedPreferencesFactory;
import ru.pelraro.dependencies.AppModule_ProvideShrinkManagerStorageFactory;
import ru.pelraro.dependencies.AuthServiceModule;
import ru.pelraro.dependencies.AuthenticatorModule;
import ru.pelraro.dependencies.FileManagerModule;
import ru.pelraro.dependencies.KasperskyModule_ProvideKasperskyInteractorFactory;
import ru.pelraro.dependencies.ad.AdDependenciesModule;
import ru.pelraro.dependencies.ad.AdDependenciesModule_ProvideGoogleAdLoaderStrategyFactory;
import ru.pelraro.dependencies.ad.AdDependenciesModule_ProvideGoogleSettingsProviderFactory;
import ru.pelraro.dependencies.ad.AdDependenciesModule_ProvideImageDownloaderFactory;
import ru.pelraro.dependencies.ad.AdDependenciesModule_ProvideImagePreLoaderFactory;
import ru.pelraro.facebook.ads.FacebookViewFactory;
import ru.pelraro.imageloader.ImageDownloader;
import ru.pelraro.imageloader.ImageLoader;
import ru.pelraro.kaspersky.KasperskyInteractor;
import ru.pelraro.logic.cmd.prefetch.PushSmartRepliesPrefetchWorker_AssistedFactory;
import ru.pelraro.logic.consent.ConsentManager;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.kaspersky.KasperskyPreferences;
import ru.pelraro.logic.navigation.Navigator;
import ru.pelraro.logic.navigation.restoreauth.ReturnWorker_AssistedFactory;
import ru.pelraro.logic.shrink.service.ShrinkManager;
import ru.pelraro.logic.shrink.service.ShrinkManagerStorage;
import ru.pelraro.logic.shrink.service.ShrinkWorker_AssistedFactory;
import ru.pelraro.logic.sync.CheckInstalledPackagesWorker_AssistedFactory;
import ru.pelraro.logic.sync.OfflineSyncWorker_AssistedFactory;
import ru.pelraro.logic.sync.PollLocalPushesWorker_AssistedFactory;
import ru.pelraro.logic.sync.PushFolderSyncWorker_AssistedFactory;
import ru.pelraro.logic.sync.SendRadarLogsWorker_AssistedFactory;
import ru.pelraro.logic.sync.SyncCancelledTransactionsWorker_AssistedFactory;
import ru.pelraro.logic.sync.SyncSystemContactsWorker_AssistedFactory;
import ru.pelraro.march.internal.work.WorkScheduler;
import ru.pelraro.setup.action.InstalledPackagesCheckAppStartup;
import ru.pelraro.setup.action.SendRadarLogsAppStartup;
import ru.pelraro.setup.action.ShrinkAppStartup;
import ru.pelraro.util.analytics.storage.StorageAnalyticWorker_AssistedFactory;
import ru.pelraro.util.background.StartServiceWorker_AssistedFactory;
import ru.pelraro.util.log.Logger;
import ru.pelraro.util.push.PushTokenCheckWorker_AssistedFactory;
import ru.pelraro.util.push.SendAllPongRequestWorker_AssistedFactory;
import ru.pelraro.util.push.SyncPortalAppNotificationsWorker_AssistedFactory;
import ru.pelraro.util.push.UpdateOrderStatusWorker_AssistedFactory;
import ru.pelraro.util.push.UpdatePaymentMetaWorker_AssistedFactory;
import ru.pelraro.util.push.remote_exec.RemoteExecutionWorker_AssistedFactory;
import ru.pelraro.utils.SafetyDependenciesProvider;
import ru.pelraro.utils.StringResolver;

@DaggerGenerated
public final class DaggerMailApplication_HiltComponents_SingletonC {

    private static final class SingletonCImpl extends MailApplication_HiltComponents.SingletonC {

        /**
         * This reference is handed to the child component builders so that service and
         * activity-retained components use this component's providers instead of building their
         * own.
         */
        private final SingletonCImpl selfComponent = this;

        private final ApplicationContextModule applicationContextModule;

        private final AdModule adModule;

        private final AuthenticatorModule authenticatorModule;

        private final FileManagerModule fileManagerModule;

        private final AuthServiceModule authServiceModule;

        /**
         * These provider fields are not final, so they can be assigned after the constructor has
         * run. Calling get() on one before it is assigned throws NullPointerException, so every
         * accessor that uses them depends on that assignment happening first.
         */
        private Provider<ShrinkManager> shrinkManager;

        private Provider<ShrinkWorker_AssistedFactory> shrinkWorkerFactory;

        private Provider<StartServiceWorker_AssistedFactory> startServiceWorkerFactory;

        private Provider<StorageAnalyticWorker_AssistedFactory> storageAnalyticWorkerFactory;

        private Provider<SyncCancelledTransactionsWorker_AssistedFactory> syncCancelledTransactionsWorkerFactory;

        private Provider<SyncPortalAppNotificationsWorker_AssistedFactory> syncPortalAppNotificationsWorkerFactory;

        private Provider<SyncSystemContactsWorker_AssistedFactory> syncSystemContactsWorkerFactory;

        private Provider<SystemContactsBackupWorker_AssistedFactory> systemContactsBackupWorkerFactory;

        private Provider<UpdateOrderStatusWorker_AssistedFactory> updateOrderStatusWorkerFactory;

        private Provider<UpdatePaymentMetaWorker_AssistedFactory> updatePaymentMetaWorkerFactory;

        private Provider<Navigator> navigator;

        private Provider<StringResolver> stringResolver;

        private Provider<KasperskyPreferences> kasperskyPreferences;

        private Provider<ImageLoader> imageLoader;

        private Provider<AdAnalytics> adAnalytics;

        private Provider<AdAnalyticSender> adAnalyticSender;

        private Provider<AdConfiguration> adConfiguration;

        private Provider<MyTargetBannerCache> myTargetBannerCache;

        private Provider<Logger> logger;

        private Provider<AdRepository> adRepository;

        private Provider<AdTrackingRepository> adTrackingRepository;

        private Provider<Analytics> analytics;

        private Provider<ConsentManager> consentManager;

        private Provider<DataManager> dataManager;

        /**
         * This is a different type from the imported MyTargetBannerCache even though the simple
         * name is the same, and the fully qualified name keeps the two apart.
         */
        private Provider<ru.pelraro.ui.fragments.adapter.ad.mytarget.MyTargetBannerCache> legacyMyTargetBannerCache;

        private Provider<ConfigurationRepository> configurationRepository;

        /**
         * This is also a separate type from the imported AdAnalyticSender, and it is kept distinct
         * by its package.
         */
        private Provider<ru.pelraro.ui.fragments.adapter.ad.AdAnalyticSender> legacyAdAnalyticSender;

        private Provider<MailAppAnalytics> mailAppAnalytics;

        private Provider<SafetyDependenciesProvider> safetyDependenciesProvider;

        private Provider<CheckInstalledPackagesWorker_AssistedFactory> checkInstalledPackagesWorkerFactory;

        private Provider<OfflineSyncWorker_AssistedFactory> offlineSyncWorkerFactory;

        private Provider<PollLocalPushesWorker_AssistedFactory> pollLocalPushesWorkerFactory;

        private Provider<PushFolderSyncWorker_AssistedFactory> pushFolderSyncWorkerFactory;

        private Provider<PushSmartRepliesPrefetchWorker_AssistedFactory> pushSmartRepliesPrefetchWorkerFactory;

        private Provider<PushTokenCheckWorker_AssistedFactory> pushTokenCheckWorkerFactory;

        private Provider<RemoteExecutionWorker_AssistedFactory> remoteExecutionWorkerFactory;

        private Provider<ReturnWorker_AssistedFactory> returnWorkerFactory;

        private Provider<SendAllPongRequestWorker_AssistedFactory> sendAllPongRequestWorkerFactory;

        private Provider<SendRadarLogsWorker_AssistedFactory> sendRadarLogsWorkerFactory;

        private Provider<WorkScheduler> workScheduler;

        private InstalledPackagesCheckAppStartup createInstalledPackagesCheckAppStartup() {
            // A new startup object is built on each call, while its configuration repository and
            // work scheduler come from the shared providers.
            return new InstalledPackagesCheckAppStartup(configurationRepository.get(), workScheduler.get());
        }

        private KasperskyInteractor createKasperskyInteractor() {
            // A new interactor is built on each call. Its context comes straight from the
            // application context module, and its other inputs come from providers.
            return KasperskyModule_ProvideKasperskyInteractorFactory.provideKasperskyInteractor(stringResolver.get(), navigator.get(), ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), mailAppAnalytics.get(), kasperskyPreferences.get(), configurationRepository.get(), dataManager.get());
        }

        // Worker class names mapped to the assisted factories that create them.
        private Map<String, Provider<WorkerAssistedFactory<? extends ListenableWorker>>> createWorkerFactoryMap() {
            // Each key is a worker's fully qualified class name as a plain string, so renaming or
            // moving a worker class without changing its key here means no factory is found under
            // the new name. There are 19 entries, which matches the expected size passed to the
            // builder; that size only sizes the map, so a wrong count still works. build() rejects
            // a duplicate key, so two workers cannot share one name.
            return ImmutableMap.<String, Provider<WorkerAssistedFactory<? extends ListenableWorker>>>builderWithExpectedSize(19).put("ru.pelraro.logic.sync.CheckInstalledPackagesWorker", checkInstalledPackagesWorkerFactory).put("ru.pelraro.logic.sync.OfflineSyncWorker", offlineSyncWorkerFactory).put("ru.pelraro.logic.sync.PollLocalPushesWorker", pollLocalPushesWorkerFactory).put("ru.pelraro.logic.sync.PushFolderSyncWorker", pushFolderSyncWorkerFactory).put("ru.pelraro.logic.cmd.prefetch.PushSmartRepliesPrefetchWorker", pushSmartRepliesPrefetchWorkerFactory).put("ru.pelraro.util.push.PushTokenCheckWorker", pushTokenCheckWorkerFactory).put("ru.pelraro.util.push.remote_exec.RemoteExecutionWorker", remoteExecutionWorkerFactory).put("ru.pelraro.logic.navigation.restoreauth.ReturnWorker", returnWorkerFactory).put("ru.pelraro.util.push.SendAllPongRequestWorker", sendAllPongRequestWorkerFactory).put("ru.pelraro.logic.sync.SendRadarLogsWorker", sendRadarLogsWorkerFactory).put("ru.pelraro.logic.shrink.service.ShrinkWorker", shrinkWorkerFactory).put("ru.pelraro.util.background.StartServiceWorker", startServiceWorkerFactory).put("ru.pelraro.util.analytics.storage.StorageAnalyticWorker", storageAnalyticWorkerFactory).put("ru.pelraro.logic.sync.SyncCancelledTransactionsWorker", syncCancelledTransactionsWorkerFactory).put("ru.pelraro.util.push.SyncPortalAppNotificationsWorker", syncPortalAppNotificationsWorkerFactory).put("ru.pelraro.logic.sync.SyncSystemContactsWorker", syncSystemContactsWorkerFactory).put("ru.pelraro.addressbook.backup.SystemContactsBackupWorker", systemContactsBackupWorkerFactory).put("ru.pelraro.util.push.UpdateOrderStatusWorker", updateOrderStatusWorkerFactory).put("ru.pelraro.util.push.UpdatePaymentMetaWorker", updatePaymentMetaWorkerFactory).build();
        }

        private SendRadarLogsAppStartup createSendRadarLogsAppStartup() {
            // As with the installed-packages startup, this object is rebuilt on each call while
            // its inputs are taken from providers.
            return new SendRadarLogsAppStartup(configurationRepository.get(), workScheduler.get());
        }

        private SharedPreferences provideSharedPreferences() {
            // A fresh lookup runs on each call because nothing here holds the result. The
            // preferences come from the application context.
            return AppModule_ProvideSharedPreferencesFactory.provideSharedPreferences(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
        }

        private ShrinkAppStartup createShrinkAppStartup() {
            // The startup object is new on each call but always wraps the manager that the
            // shrinkManager provider returns.
            return new ShrinkAppStartup(shrinkManager.get());
        }

        private ShrinkManagerStorage provideShrinkManagerStorage() {
            // This storage is not held in a field, so every call asks the module for it again
            // using the application context.
            return AppModule_ProvideShrinkManagerStorageFactory.provideShrinkManagerStorage(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
        }

        @Override
        public ServiceComponentBuilder serviceComponentBuilder() {
            // Each call creates a new builder, and all of them share this component.
            return new ServiceCBuilder(selfComponent);
        }

        @Override
        public GoogleAdLoaderStrategy getGoogleAdLoaderStrategy() {
            // This value is not held in a field, so every call builds the strategy again from the
            // application context.
            return AdDependenciesModule_ProvideGoogleAdLoaderStrategyFactory.provideGoogleAdLoaderStrategy(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
        }

        @Override
        public AdAnalytics getAdAnalytics() {
            return adAnalytics.get();
        }

        @Override
        public FacebookViewFactory getFacebookViewFactory() {
            // This value comes from the module's static instance and needs no context. Every call
            // goes through that one module object.
            return AdDependenciesModule.instance.provideFacebookViewFactory();
        }

        @Override
        public ShrinkManager getShrinkManager() {
            return shrinkManager.get();
        }

        @Override
        public ImagePreLoader getImagePreLoader() {
            // This value is not held in a field, so the pre-loader is requested again from the
            // module on every call.
            return AdDependenciesModule_ProvideImagePreLoaderFactory.provideImagePreLoader(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
        }

        @Override
        public ImageDownloader getImageDownloader() {
            // The downloader factory method takes no arguments here and is called again on every
            // request.
            return AdDependenciesModule_ProvideImageDownloaderFactory.provideImageDownloader();
        }

        @Override
        public Logger getAdLogger() {
            return logger.get();
        }

        @Override
        public ru.pelraro.ui.fragments.adapter.ad.mytarget.MyTargetBannerCache legacyMyTargetBannerCache() {
            return legacyMyTargetBannerCache.get();
        }

        @Override
        public Analytics analytics() {
            return analytics.get();
        }

        @Override
        public AdRepository getAdRepository() {
            return adRepository.get();
        }

        @Override
        public AdConfiguration getAdConfiguration() {
            return adConfiguration.get();
        }

        @Override
        public Set<Boolean> booleanSet() {
            // This returns a new empty set on every call, and no Boolean contributions reach
            // callers from here. Callers must handle an empty set rather than expect a default
            // element.
            return ImmutableSet.<Boolean>of();
        }

        @Override
        public ConsentManager getConsentManager() {
            return consentManager.get();
        }

        @Override
        public GoogleSettingsProvider getGoogleSettingsProvider() {
            // Nothing here holds this value, so the settings provider is requested from the module
            // with the application context on every call.
            return AdDependenciesModule_ProvideGoogleSettingsProviderFactory.provideGoogleSettingsProvider(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
        }

        @Override
        public MyTargetBannerCache getMyTargetBannerCache() {
            return myTargetBannerCache.get();
        }

        @Override
        public AdTrackingRepository getAdTrackingRepository() {
            return adTrackingRepository.get();
        }

        @Override
        public void inject(MailApplication mailApplication) {
            // Field injection for the application object is delegated to injectMailApplication.
            injectMailApplication(mailApplication);
        }

        @Override
        public ru.pelraro.ui.fragments.adapter.ad.AdAnalyticSender legacyAdAnalyticSender() {
            return legacyAdAnalyticSender.get();
        }

        @Override
        public ImageLoader getImageLoader() {
            return imageLoader.get();
        }

        @Override
        public AdAnalyticSender getAdAnalyticSender() {
            return adAnalyticSender.get();
        }

        @Override
        public ActivityRetainedComponentBuilder activityRetainedComponentBuilder() {
            // Every call returns a new builder that is tied to this component.
            return new ActivityRetainedCBuilder(selfComponent);
        }

        /**
         * One provider class serves many bindings, and the id picks which one it builds. Each
         * binding needs its own id, because two bindings with the same id would return the same
         * kind of object.
         */
        private static final class SwitchingProvider<T> implements Provider<T> {

            private final SingletonCImpl singletonCImpl;

            private final int id;

            /**
             * The provider keeps the owning component so that it can reach the other providers and
             * modules when it builds a value.
             */
            SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
                this.singletonCImpl = singletonCImpl;
                this.id = id;
            }

        }
    }
}
