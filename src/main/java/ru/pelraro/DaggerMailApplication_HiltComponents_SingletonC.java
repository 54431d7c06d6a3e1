/*
 * Wires the mail application's object graph. A builder takes the application context module and
 * creates one singleton component. That component keeps a cached provider for each app-wide
 * service and hands out builders for the service, activity-retained, activity, view model,
 * fragment and view components. Every child component keeps references to its parents and reads
 * the singleton's provider fields directly, so a dependency requested in a fragment resolves to
 * the same cached instance the application sees. Bindings come from per-component
 * SwitchingProvider classes that pick a factory call by integer id, and workers and view models
 * are found through maps keyed by class name.
 */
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
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.hilt.work.WorkerAssistedFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory;
import dagger.internal.Preconditions;
import java.util.Map;
import java.util.Set;
import ru.pelraro.addressbook.backup.SystemContactsBackupWorker;
import ru.pelraro.ads.GoogleAdLoaderStrategy;
import ru.pelraro.ads.ImagePreLoader;
import ru.pelraro.ads.di.AdModule_ProvideAdAnalyticsSenderFactory;
import ru.pelraro.ads.di.AdModule_ProvideAdDatabaseFactory;
import ru.pelraro.ads.di.AdModule_ProvideAdLocalSourceFactory;
import ru.pelraro.ads.di.AdModule_ProvideAdRepositoryFactory;
import ru.pelraro.ads.di.AdModule_ProvideAdTrackingRepositoryFactory;
import ru.pelraro.ads.di.AdModule_ProvideMoshiFactory;
import ru.pelraro.ads.di.AdModule_ProvideMtBannerCacheFactory;
import ru.pelraro.ads.di.AdModule_ProviderAdRemoteSourceFactory;
import ru.pelraro.ads.ui.folder.google.GoogleSettingsProvider;
import ru.pelraro.auth.AccountManagerPickerActivity;
import ru.pelraro.auth.AccountManagerPickerActivity_MembersInjector;
import ru.pelraro.auth.BaseAuthActivity_MembersInjector;
import ru.pelraro.auth.BaseLoginScreenFragment;
import ru.pelraro.auth.BaseLoginScreenFragment_MembersInjector;
import ru.pelraro.auth.BaseSdkAuthActivity;
import ru.pelraro.auth.BaseSdkAuthActivity_MembersInjector;
import ru.pelraro.auth.LoginActivity;
import ru.pelraro.auth.LoginActivity_MembersInjector;
import ru.pelraro.auth.LoginScreenFragment;
import ru.pelraro.auth.LoginScreenFragment_MembersInjector;
import ru.pelraro.auth.LoginSuggestFragment;
import ru.pelraro.auth.LoginSuggestFragment_MembersInjector;
import ru.pelraro.auth.MailLoginFragment;
import ru.pelraro.auth.MailLoginFragment_MembersInjector;
import ru.pelraro.auth.ServiceChooserFragment;
import ru.pelraro.auth.ServiceChooserFragment_MembersInjector;
import ru.pelraro.auth.webview.MailCodeAuthFragment;
import ru.pelraro.auth.webview.MailCodeAuthFragment_MembersInjector;
import ru.pelraro.auth.webview.NativeGoogleSignInFragment;
import ru.pelraro.auth.webview.NativeGoogleSignInFragment_MembersInjector;
import ru.pelraro.auth.webview.OAuthAccessTokenFragment;
import ru.pelraro.auth.webview.OAuthAccessTokenFragment_MembersInjector;
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger;
import ru.pelraro.credentialsexchanger.data.network.urlprovider.UrlProvider;
import ru.pelraro.dependencies.AppModule_ProvideAccessCoroutineExecutorFactory;
import ru.pelraro.dependencies.AppModule_ProvideAppStartupsManagerFactory;
import ru.pelraro.dependencies.AppModule_ProvideConsentManagerFactory;
import ru.pelraro.dependencies.AppModule_ProvideErrorReporterFactory;
import ru.pelraro.dependencies.AppModule_ProvideGoToActionAnalyticTrackerFactory;
import ru.pelraro.dependencies.AppModule_ProvideGoToActionInMailsListHandlerFactory;
import ru.pelraro.dependencies.AppModule_ProvideMailAppAnalyticsFactory;
import ru.pelraro.dependencies.AppModule_ProvideSharedPreferencesFactory;
import ru.pelraro.dependencies.AppModule_ProvideShrinkManagerFactory;
import ru.pelraro.dependencies.AppModule_ProvideShrinkManagerStorageFactory;
import ru.pelraro.dependencies.AppModule_ProvideSmartSortManagerFactory;
import ru.pelraro.dependencies.AppModule_ProvideSoundServiceFactory;
import ru.pelraro.dependencies.AppModule_ProvideTimeProviderFactory;
import ru.pelraro.dependencies.AuthServiceModule_ProvideAuthOperationExecutorFactory;
import ru.pelraro.dependencies.AuthServiceModule_ProvideCommandAuthManagerFactory;
import ru.pelraro.dependencies.AuthServiceModule_ProvideManualAuthResolverFactory;
import ru.pelraro.dependencies.AuthServiceModule_ProvideNoAuthHandlerFactory;
import ru.pelraro.dependencies.AuthServiceModule_ProvideServerAnalyticsFactory;
import ru.pelraro.dependencies.AuthViewModelModule_ProvideChildRegTabInteractorFactory;
import ru.pelraro.dependencies.AuthViewModelModule_ProvideCredentialsExchangerFactory;
import ru.pelraro.dependencies.AuthViewModelModule_ProvideForceVKIDAuthInteractorFactory;
import ru.pelraro.dependencies.AuthViewModelModule_ProvideInteractorAnalyticsProviderFactory;
import ru.pelraro.dependencies.AuthViewModelModule_ProvideMailFeatureProviderFactory;
import ru.pelraro.dependencies.AuthViewModelModule_ProvideParentChoiceInteractorFactory;
import ru.pelraro.dependencies.AuthViewModelModule_ProvideSharedPreferencesProviderFactory;
import ru.pelraro.dependencies.AuthViewModelModule_ProvideUrlProviderFactory;
import ru.pelraro.dependencies.AuthViewModelModule_ProvideVKIDBindEmailPromoInteractorFactory;
import ru.pelraro.dependencies.AuthViewModelModule_ProvideVkAccountProviderFactory;
import ru.pelraro.dependencies.AuthViewModelModule_ProvideVkBindInteractorFactory;
import ru.pelraro.dependencies.AuthViewModelModule_ProvideVkSdkProviderFactory;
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
import ru.pelraro.dependencies.CoroutinesModule_ProvidesIoDispatcherFactory;
import ru.pelraro.dependencies.CoroutinesModule_ProvidesViewModelDispatcherFactory;
import ru.pelraro.dependencies.FileManagerModule_ProvideFileManagerAnalyticFactory;
import ru.pelraro.dependencies.KasperskyModule_ProvideKasperskyAnalyticsFactory;
import ru.pelraro.dependencies.KasperskyModule_ProvideKasperskyInteractorFactory;
import ru.pelraro.dependencies.KasperskyModule_ProvideKasperskyPreferencesFactory;
import ru.pelraro.dependencies.MiniappFeatureModule_ProvideMiniappAnalyticsFactory;
import ru.pelraro.dependencies.MiniappFeatureModule_ProvideTimeSpentSessionTrackerFactory;
import ru.pelraro.dependencies.PinModule_ProvideBackgroundSetterFactory;
import ru.pelraro.dependencies.PinModule_ProvidePinAnalyticsFactory;
import ru.pelraro.dependencies.PinModule_ProvidePinDataRepositoryFactory;
import ru.pelraro.dependencies.PinModule_ProvidePinNavigatorFactory;
import ru.pelraro.dependencies.PinModule_ProvidePinResolverFactory;
import ru.pelraro.dependencies.PinModule_ProvidePinValidationServiceFactory;
import ru.pelraro.dependencies.ViewModelModule_ProvideBundleStorageInteractorFactory;
import ru.pelraro.dependencies.ViewModelModule_ProvideCategoryFeedbackInteractorFactory;
import ru.pelraro.dependencies.ViewModelModule_ProvideConfirmMarSpamInteractorFactory;
import ru.pelraro.dependencies.ViewModelModule_ProvideDeleteAccountInteractorFactory;
import ru.pelraro.dependencies.ViewModelModule_ProvideEditNewMailInteractorFactory;
import ru.pelraro.dependencies.ViewModelModule_ProvideFeedbackInteractorFactory;
import ru.pelraro.dependencies.ViewModelModule_ProvideFilledMailInteractorFactory;
import ru.pelraro.dependencies.ViewModelModule_ProvideFolderChooserInteractorFactory;
import ru.pelraro.dependencies.ViewModelModule_ProvideFoldersRepositoryFactory;
import ru.pelraro.dependencies.ViewModelModule_ProvideFoldersWatcherInteractorFactory;
import ru.pelraro.dependencies.ViewModelModule_ProvideLoginLogsInteractorFactory;
import ru.pelraro.dependencies.ViewModelModule_ProvideMailViewInteractorFactory;
import ru.pelraro.dependencies.ViewModelModule_ProvideMarkOperationsInteractorFactory;
import ru.pelraro.dependencies.ViewModelModule_ProvideNotificationManagerFactory;
import ru.pelraro.dependencies.ViewModelModule_ProvidePromoPlateFactoryFactory;
import ru.pelraro.dependencies.ViewModelModule_ProvidePromoPlateInteractorFactory;
import ru.pelraro.dependencies.ViewModelModule_ProvidePromoSheetInteractorFactory;
import ru.pelraro.dependencies.ViewModelModule_ProvidePromoSheetProviderFactoryFactory;
import ru.pelraro.dependencies.ViewModelModule_ProvidePushPromoInteractorFactory;
import ru.pelraro.dependencies.ViewModelModule_ProvideTranslateLetterInteractorFactory;
import ru.pelraro.dependencies.VkAuthModule_ProvideVkSignInDelegateFactory;
import ru.pelraro.dependencies.WebModule_ProvideCookieKitFactoryFactory;
import ru.pelraro.dependencies.WebModule_ProvideMessageContainerFactory;
import ru.pelraro.dependencies.WebModule_ProvideSSLCertificatesManagerFactory;
import ru.pelraro.dependencies.ad.AdDependenciesModule;
import ru.pelraro.dependencies.ad.AdDependenciesModule_ProvideAdAnalyticsFactory;
import ru.pelraro.dependencies.ad.AdDependenciesModule_ProvideAdConfigProviderFactory;
import ru.pelraro.dependencies.ad.AdDependenciesModule_ProvideAdConfigurationFactory;
import ru.pelraro.dependencies.ad.AdDependenciesModule_ProvideAdTrackingRemoteSourceFactory;
import ru.pelraro.dependencies.ad.AdDependenciesModule_ProvideGoogleAdLoaderStrategyFactory;
import ru.pelraro.dependencies.ad.AdDependenciesModule_ProvideGoogleSettingsProviderFactory;
import ru.pelraro.dependencies.ad.AdDependenciesModule_ProvideImageDownloaderFactory;
import ru.pelraro.dependencies.ad.AdDependenciesModule_ProvideImagePreLoaderFactory;
import ru.pelraro.dependencies.ad.AdDependenciesModule_ProvideLoggerFactory;
import ru.pelraro.dependencies.ad.AdModuleOld_ProvideAdAnalyticSenderFactory;
import ru.pelraro.dependencies.ad.AdModuleOld_ProvideMyTargetBannerCacheFactory;
import ru.pelraro.facebook.ads.FacebookViewFactory;
import ru.pelraro.filemanager.FileBrowserActivity;
import ru.pelraro.filemanager.FileBrowserActivity_MembersInjector;
import ru.pelraro.imageloader.ImageDownloader;
import ru.pelraro.kaspersky.FeatureComingSoonPopup;
import ru.pelraro.kaspersky.FeatureComingSoonPopup_MembersInjector;
import ru.pelraro.kaspersky.KasperskyInteractor;
import ru.pelraro.kaspersky.KasperskyViewModel;
import ru.pelraro.kaspersky.KasperskyViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.kaspersky.logo.KasperskyLogoViewModel;
import ru.pelraro.kaspersky.logo.KasperskyLogoViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.kaspersky.promo.backdrop.PromoBackdropWithEnable;
import ru.pelraro.kaspersky.promo.backdrop.PromoBackdropWithEnableAndLater;
import ru.pelraro.logic.cmd.prefetch.PushSmartRepliesPrefetchWorker;
import ru.pelraro.logic.content.impl.FoldersRepository;
import ru.pelraro.logic.navigation.restoreauth.ReturnWorker;
import ru.pelraro.logic.shrink.service.ShrinkManagerStorage;
import ru.pelraro.logic.shrink.service.ShrinkWorker;
import ru.pelraro.logic.sync.CheckInstalledPackagesWorker;
import ru.pelraro.logic.sync.OfflineSyncWorker;
import ru.pelraro.logic.sync.PollLocalPushesWorker;
import ru.pelraro.logic.sync.PushFolderSyncWorker;
import ru.pelraro.logic.sync.SendRadarLogsWorker;
import ru.pelraro.logic.sync.SyncCancelledTransactionsWorker;
import ru.pelraro.logic.sync.SyncSystemContactsWorker;
import ru.pelraro.mailapp.SplashScreenActivity;
import ru.pelraro.mailapp.SplashScreenActivity_MembersInjector;
import ru.pelraro.miniapp.di.MiniappModule_ProvideCredentialsExchangerFactory;
import ru.pelraro.miniapp.di.MiniappModule_ProvideUrlProviderFactory;
import ru.pelraro.miniapp.di.MiniappModule_ProvideVkAuthInteractorFactory;
import ru.pelraro.miniapp.di.MiniappModule_ProvideVkMiniappInteractorFactory;
import ru.pelraro.miniapp.interaction.VkAuthInteractor;
import ru.pelraro.miniapp.presentation.MiniAppsCatalogViewModel;
import ru.pelraro.miniapp.presentation.MiniAppsCatalogViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.miniapp.presentation.MiniappViewModel;
import ru.pelraro.miniapp.presentation.MiniappViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.miniapp.view.MiniAppsCatalogActivity;
import ru.pelraro.miniapp.view.MiniAppsCatalogActivity_MembersInjector;
import ru.pelraro.miniapp.view.MiniappActivity;
import ru.pelraro.pin.PinBaseActivity;
import ru.pelraro.pin.PinBaseActivity_MembersInjector;
import ru.pelraro.pin.PinChangeActivity;
import ru.pelraro.pin.PinChangeActivity_MembersInjector;
import ru.pelraro.pin.PinFragmentBase;
import ru.pelraro.pin.PinFragmentBase_MembersInjector;
import ru.pelraro.pin.PinValidateActivity;
import ru.pelraro.pin.PinValidateActivity_MembersInjector;
import ru.pelraro.pin.SetPinConfirmFragment;
import ru.pelraro.pin.SetPinConfirmFragment_MembersInjector;
import ru.pelraro.pin.ValidatePinFragmentBase;
import ru.pelraro.pin.ValidatePinFragmentBase_MembersInjector;
import ru.pelraro.portal.kit.single.SingleMailAppActivity;
import ru.pelraro.registration.RegistrationActivity;
import ru.pelraro.registration.RegistrationActivity_MembersInjector;
import ru.pelraro.registration.ui.AbstractRegistrationFragment;
import ru.pelraro.registration.ui.AbstractRegistrationFragment_MembersInjector;
import ru.pelraro.registration.ui.BaseRegistrationConfirmActivity;
import ru.pelraro.registration.ui.BaseRegistrationConfirmActivity_MembersInjector;
import ru.pelraro.registration.ui.ConfirmationActivity;
import ru.pelraro.registration.ui.ConfirmationActivity_MembersInjector;
import ru.pelraro.registration.ui.ConfirmationCodeFragment;
import ru.pelraro.registration.ui.ConfirmationCodeFragment_MembersInjector;
import ru.pelraro.registration.ui.ConfirmationQuestionFragment;
import ru.pelraro.registration.ui.ConfirmationQuestionFragment_MembersInjector;
import ru.pelraro.registration.ui.RegistrationMailRuFragment;
import ru.pelraro.registration.ui.RegistrationMailRuFragment_MembersInjector;
import ru.pelraro.setup.action.InstalledPackagesCheckAppStartup;
import ru.pelraro.setup.action.SendRadarLogsAppStartup;
import ru.pelraro.setup.action.ShrinkAppStartup;
import ru.pelraro.ui.AdvancedFiltersPickersActivity;
import ru.pelraro.ui.BaseMailActivity;
import ru.pelraro.ui.BaseMailActivity_MembersInjector;
import ru.pelraro.ui.CommonReadActivity;
import ru.pelraro.ui.NotificationPermissionActivity;
import ru.pelraro.ui.NotificationPermissionActivity_MembersInjector;
import ru.pelraro.ui.ReadThreadMailsActivity;
import ru.pelraro.ui.SearchActivity;
import ru.pelraro.ui.SlideStackActivity;
import ru.pelraro.ui.SlideStackActivity_MembersInjector;
import ru.pelraro.ui.TwoPanelActivity;
import ru.pelraro.ui.auth.MailRuLoginActivity;
import ru.pelraro.ui.auth.universal.LeelooUniversalLoginScreenFragment;
import ru.pelraro.ui.auth.universal.LeelooUniversalLoginScreenFragment_MembersInjector;
import ru.pelraro.ui.auth.universal.OneTapRegViewModel;
import ru.pelraro.ui.auth.universal.OneTapRegViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.auth.universal.esia.EsiaAuthViewModel;
import ru.pelraro.ui.auth.universal.esia.EsiaAuthViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.auth.universal.forceauthorizationbyvkid.ForceVKIDAuthInteractor;
import ru.pelraro.ui.auth.universal.forceauthorizationbyvkid.ForceVKIDAuthViewModel;
import ru.pelraro.ui.auth.universal.forceauthorizationbyvkid.ForceVKIDAuthViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.auth.universal.forceauthorizationbyvkid.VkSdkProvider;
import ru.pelraro.ui.auth.universal.logscollector.LoginLogsInteractor;
import ru.pelraro.ui.auth.universal.logscollector.LoginLogsViewModel;
import ru.pelraro.ui.auth.universal.logscollector.LoginLogsViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.auth.universal.vkidbindpromo.VKIDBindEmailPromoViewModel;
import ru.pelraro.ui.auth.universal.vkidbindpromo.VKIDBindEmailPromoViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces.VKIDBindEmailPromoInteractor;
import ru.pelraro.ui.calls.CallsChatActivity;
import ru.pelraro.ui.calls.CallsChatActivity_MembersInjector;
import ru.pelraro.ui.calls.CallsSurveyActivity;
import ru.pelraro.ui.calls.CallsSurveyActivity_MembersInjector;
import ru.pelraro.ui.dialogs.AbstractAccessDialogFragment;
import ru.pelraro.ui.dialogs.AbstractAccessDialogFragment_MembersInjector;
import ru.pelraro.ui.dialogs.CreateFolderProgress;
import ru.pelraro.ui.dialogs.CreateFolderProgressViewModel;
import ru.pelraro.ui.dialogs.CreateFolderProgressViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.dialogs.InitialPrivacyAgreementDialog;
import ru.pelraro.ui.dialogs.InitialPrivacyAgreementDialog_MembersInjector;
import ru.pelraro.ui.dialogs.cleanfolder.presentation.CleanFolderDialog;
import ru.pelraro.ui.dialogs.cleanfolder.presentation.CleanFolderDialog_MembersInjector;
import ru.pelraro.ui.dialogs.cleanfolder.presentation.CleanFolderViewModel;
import ru.pelraro.ui.dialogs.cleanfolder.presentation.CleanFolderViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.dialogs.deletefolderprogress.presentation.DeleteFolderProgressViewModel;
import ru.pelraro.ui.dialogs.deletefolderprogress.presentation.DeleteFolderProgressViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.dialogs.renamefolder.presentation.RenameFolderProgress;
import ru.pelraro.ui.dialogs.renamefolder.presentation.RenameFolderViewModel;
import ru.pelraro.ui.dialogs.renamefolder.presentation.RenameFolderViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.dialogs.spam.ConfirmMarkSpamInteractor;
import ru.pelraro.ui.dialogs.spam.ConfirmMarkSpamViewModel;
import ru.pelraro.ui.dialogs.spam.ConfirmMarkSpamViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.folder.chooser.FolderChooserInteractor;
import ru.pelraro.ui.folder.chooser.FolderChooserViewModel;
import ru.pelraro.ui.folder.chooser.FolderChooserViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.folder.settings.FoldersSettingsFragment;
import ru.pelraro.ui.fragments.AbstractDialogAccessFragment;
import ru.pelraro.ui.fragments.AbstractDialogAccessFragment_MembersInjector;
import ru.pelraro.ui.fragments.AbstractWebViewHandlerFragment_MembersInjector;
import ru.pelraro.ui.fragments.RegistrationLibverifyFragment;
import ru.pelraro.ui.fragments.RegistrationLibverifyFragment_MembersInjector;
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragmentCore;
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragmentCore_MembersInjector;
import ru.pelraro.ui.fragments.mailbox.AccountsDrawer;
import ru.pelraro.ui.fragments.mailbox.DeleteAccountFragment;
import ru.pelraro.ui.fragments.mailbox.DeleteAccountFragment_MembersInjector;
import ru.pelraro.ui.fragments.mailbox.DeleteAccountInteractor;
import ru.pelraro.ui.fragments.mailbox.DeleteAccountViewModel;
import ru.pelraro.ui.fragments.mailbox.DeleteAccountViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.fragments.mailbox.EditViewModel;
import ru.pelraro.ui.fragments.mailbox.EditViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.fragments.mailbox.FoldersDrawer;
import ru.pelraro.ui.fragments.mailbox.InterstitialsFragment;
import ru.pelraro.ui.fragments.mailbox.InterstitialsFragment_MembersInjector;
import ru.pelraro.ui.fragments.mailbox.MailViewFragment;
import ru.pelraro.ui.fragments.mailbox.MailViewFragment_MembersInjector;
import ru.pelraro.ui.fragments.mailbox.MailsAbstractFragment;
import ru.pelraro.ui.fragments.mailbox.MailsAbstractFragment_MembersInjector;
import ru.pelraro.ui.fragments.mailbox.PromoSheetInteractor;
import ru.pelraro.ui.fragments.mailbox.PromoSheetViewModel;
import ru.pelraro.ui.fragments.mailbox.PromoSheetViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.fragments.mailbox.ReadMailsAccessorFragment;
import ru.pelraro.ui.fragments.mailbox.ReadMailsAccessorFragment_MembersInjector;
import ru.pelraro.ui.fragments.mailbox.dialog.CategoriesAndLabelsDialog;
import ru.pelraro.ui.fragments.mailbox.dialog.CategoriesAndLabelsDialog_MembersInjector;
import ru.pelraro.ui.fragments.mailbox.dialog.folder.FoldersDialogViewModel;
import ru.pelraro.ui.fragments.mailbox.dialog.folder.FoldersDialogViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.fragments.mailbox.mailview.MailViewInteractor;
import ru.pelraro.ui.fragments.mailbox.mailview.MailViewViewModel;
import ru.pelraro.ui.fragments.mailbox.mailview.MailViewViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.fragments.mailbox.mailview.MarkOperationsInteractor;
import ru.pelraro.ui.fragments.mailbox.mailview.TranslateSectionViewModel;
import ru.pelraro.ui.fragments.mailbox.mailview.TranslateSectionViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.fragments.mailbox.newmail.DraftMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.EditNewMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.FeedbackFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.FilledMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.ForwardMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.FromShortcutToMyselfMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.MySelfMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.NewMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.RedirectMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.ReplyFromSentFolderMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.ReplyMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.SharingMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.bundlestorage.BundleStorageInteractor;
import ru.pelraro.ui.fragments.mailbox.newmail.bundlestorage.BundleStorageViewModel;
import ru.pelraro.ui.fragments.mailbox.newmail.bundlestorage.BundleStorageViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.fragments.mailbox.newmail.edit.EditNewMailInteractor;
import ru.pelraro.ui.fragments.mailbox.newmail.edit.EditNewMailViewModel;
import ru.pelraro.ui.fragments.mailbox.newmail.edit.EditNewMailViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.fragments.mailbox.newmail.feedback.FeedbackInteractor;
import ru.pelraro.ui.fragments.mailbox.newmail.feedback.FeedbackViewModel;
import ru.pelraro.ui.fragments.mailbox.newmail.feedback.FeedbackViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.fragments.mailbox.newmail.filled.FilledMailInteractor;
import ru.pelraro.ui.fragments.mailbox.newmail.filled.FilledMailViewModel;
import ru.pelraro.ui.fragments.mailbox.newmail.filled.FilledMailViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.fragments.mailbox.plates.categoryfeedback.MailCategoryFeedbackInteractor;
import ru.pelraro.ui.fragments.mailbox.plates.categoryfeedback.MailCategoryFeedbackViewModel;
import ru.pelraro.ui.fragments.mailbox.plates.categoryfeedback.MailCategoryFeedbackViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.fragments.mailbox.plates.pushPromo.PushPromoInteractor;
import ru.pelraro.ui.fragments.mailbox.plates.pushPromo.PushPromoViewModel;
import ru.pelraro.ui.fragments.mailbox.plates.pushPromo.PushPromoViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.fragments.mailbox.promoplate.PromoFactory;
import ru.pelraro.ui.fragments.mailbox.promoplate.PromoPlateInteractor;
import ru.pelraro.ui.fragments.mailbox.promoplate.PromoPlateViewModel;
import ru.pelraro.ui.fragments.mailbox.promoplate.PromoPlateViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.fragments.mailbox.translate.TranslateLetterInteractor;
import ru.pelraro.ui.fragments.regtabs.TabDefaultRegInteractor;
import ru.pelraro.ui.fragments.regtabs.TabDefaultRegViewModel;
import ru.pelraro.ui.fragments.regtabs.TabDefaultRegViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.fragments.regtabs.childtab.ChildTabInteractor;
import ru.pelraro.ui.fragments.regtabs.childtab.TabChildRegViewModel;
import ru.pelraro.ui.fragments.regtabs.childtab.TabChildRegViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.fragments.regtabs.parentchoice.ParentChoiceFragment;
import ru.pelraro.ui.fragments.regtabs.parentchoice.ParentChoiceFragment_MembersInjector;
import ru.pelraro.ui.fragments.regtabs.parentchoice.ParentChoiceInteractor;
import ru.pelraro.ui.fragments.regtabs.parentchoice.ParentChoiceViewModel;
import ru.pelraro.ui.fragments.regtabs.parentchoice.ParentChoiceViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.fragments.settings.security.SecuritySettingsActivity;
import ru.pelraro.ui.fragments.settings.security.SecuritySettingsFragment;
import ru.pelraro.ui.fragments.settings.security.SecuritySettingsFragment_MembersInjector;
import ru.pelraro.ui.fragments.settings.security.vkbind.VkBindInteractor;
import ru.pelraro.ui.fragments.settings.security.vkbind.VkBindViewModel;
import ru.pelraro.ui.fragments.settings.security.vkbind.VkBindViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.fragments.tutorial.permissions.NotificationPermissionFragment;
import ru.pelraro.ui.fragments.tutorial.permissions.NotificationPermissionFragment_MembersInjector;
import ru.pelraro.ui.portal.MailPortalActivity;
import ru.pelraro.ui.portal.MailPortalActivity_MembersInjector;
import ru.pelraro.ui.promosheet.PromoSheetProviderFactory;
import ru.pelraro.ui.quickactions.folders.FoldersWatcherInteractor;
import ru.pelraro.ui.quickactions.folders.FoldersWatcherViewModel;
import ru.pelraro.ui.quickactions.folders.FoldersWatcherViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.readmail.ReadSearchActivity;
import ru.pelraro.ui.readmail.ReadThreadFirstMailActivity;
import ru.pelraro.ui.registration.ConfirmationMailRuActivity;
import ru.pelraro.ui.registration.MailRuRegistrationActivity;
import ru.pelraro.ui.registration.RegistrationPhoneActivity;
import ru.pelraro.ui.settings.DeleteAccountActivity;
import ru.pelraro.ui.settings.FoldersSettingsActivity;
import ru.pelraro.ui.theme.ThemePickerActivity;
import ru.pelraro.ui.theme.ThemePickerActivity_MembersInjector;
import ru.pelraro.ui.webview.AttachMoneyActivity;
import ru.pelraro.ui.webview.AttachMoneyActivity_MembersInjector;
import ru.pelraro.ui.webview.AuthorizedWebViewActivity;
import ru.pelraro.ui.webview.AuthorizedWebViewActivity_MembersInjector;
import ru.pelraro.ui.webview.ChangePasswordActivity;
import ru.pelraro.ui.webview.MessageAuthorizedWebViewActivity;
import ru.pelraro.ui.webview.MessageAuthorizedWebViewActivity_MembersInjector;
import ru.pelraro.ui.webview.PaymentActivity;
import ru.pelraro.ui.webview.PaymentActivity_MembersInjector;
import ru.pelraro.ui.writemail.DraftActivity;
import ru.pelraro.ui.writemail.EditNewMailActivity;
import ru.pelraro.ui.writemail.FeedbackActivity;
import ru.pelraro.ui.writemail.FilledMailActivity;
import ru.pelraro.ui.writemail.ForwardActivity;
import ru.pelraro.ui.writemail.MailToMySelfActivity;
import ru.pelraro.ui.writemail.RedirectActivity;
import ru.pelraro.ui.writemail.ReplyActivity;
import ru.pelraro.ui.writemail.SharingActivity;
import ru.pelraro.ui.writemail.WriteActivity;
import ru.pelraro.util.analytics.interactor_analytics.InteractorAnalyticsProvider;
import ru.pelraro.util.analytics.storage.StorageAnalyticWorker;
import ru.pelraro.util.background.StartServiceWorker;
import ru.pelraro.util.feature.MailFeatureProvider;
import ru.pelraro.util.push.PushTokenCheckWorker;
import ru.pelraro.util.push.SendAllPongRequestWorker;
import ru.pelraro.util.push.SyncPortalAppNotificationsWorker;
import ru.pelraro.util.push.UpdateOrderStatusWorker;
import ru.pelraro.util.push.UpdatePaymentMetaWorker;
import ru.pelraro.util.push.huawei.MailMessagingService;
import ru.pelraro.util.push.huawei.MailMessagingService_MembersInjector;
import ru.pelraro.util.push.remote_exec.RemoteExecutionWorker;
import ru.pelraro.util.shared_prefs.SharedPreferencesProvider;
import ru.pelraro.util.vk_account.VkAccountProvider;

/**
 * Holds every component implementation as a nested class. Only builder() and the Builder type are
 * public, so callers reach the graph solely through Builder.build(). That method returns the
 * singleton component typed as its MailApplication_HiltComponents.SingletonC supertype, which
 * hides all the implementation classes below.
 */
@DaggerGenerated
public final class DaggerMailApplication_HiltComponents_SingletonC {
    /**
     * Private and empty: the outer type has no state of its own and nothing in this code creates
     * an instance of it. It only groups the nested component and builder classes.
     */
    private DaggerMailApplication_HiltComponents_SingletonC() {
    }


    /**
     * Each call returns a fresh Builder, so two calls followed by build() yield two independent
     * graphs, each with its own set of cached singletons. Keeping one set of singletons per
     * process depends on the caller building the component once and holding on to it.
     */
    public static Builder builder() {
        return new Builder();
    }


    /**
     * Root component. It owns the module objects whose factory methods need an instance, one
     * provider field per scoped or shared binding, and helper methods for bindings that are
     * rebuilt per use. Child components receive this object and read its provider fields directly,
     * which is how one cached instance is shared by the application, services, activities, view
     * models and fragments.
     */
    private static final class SingletonCImpl extends MailApplication_HiltComponents.SingletonC {
        /**
         * Source of the Application and Context handed to most factories in this class. It is the
         * only module the outer Builder requires, and every provideContext and provideApplication
         * call in this class reads it.
         */
        private final ApplicationContextModule applicationContextModule;


        /**
         * Instance module read by the ad bindings with ids 36, 38, 40, 41, 42, 43, 45 and 46,
         * whose factory methods take the module object as their first argument. The Builder always
         * creates a new one, since it offers no setter for it.
         */
        private final AdModule adModule;


        /**
         * Instance module read only by binding id 48, which builds the auth Analytics object on
         * top of the shared MailAnalytics.
         */
        private final AuthenticatorModule authenticatorModule;


        /**
         * Instance module read only by binding id 55, which builds the file manager analytic on
         * top of the shared MailAnalytics.
         */
        private final FileManagerModule fileManagerModule;


        /**
         * Instance module passed to the bindings with ids 59, 60, 61, 62 and 65, which together
         * make up the authentication chain ending in the auth operation executor.
         */
        private final AuthServiceModule authServiceModule;


        /**
         * Self-reference handed to every SwitchingProvider made in initialize. The providers read
         * sibling fields through it when get() runs rather than capturing values up front, so the
         * order of assignments inside initialize does not affect correctness as long as every
         * field is set before the first get().
         */
        private final SingletonCImpl singletonCImpl = this;


        /**
         * Id 1, cached. The most widely shared binding: fifteen of the nineteen worker factories,
         * the contact data manager (23), ad sources 44 and 47, the no-auth handler (62), pin
         * resolver (78), network manager (85), access executor (86) and many view model
         * interactors all read this one instance.
         */
        private Provider<DataManager> dataManagerProvider;


        /**
         * Id 2, cached configuration repository. Read by the startup helpers, the ad configuration
         * (37), consent manager (49), no-auth handler (62), go-to-action handler (80), smart sort
         * manager (89), the shrink manager (15) and many view models and fragments.
         */
        private Provider<ConfigurationRepository> configurationRepositoryProvider;


        /**
         * Id 3, cached. Every worker factory except the one for id 21 passes this provider,
         * unresolved, into its worker; ad analytics, consent, auth and the shrink manager also
         * read it.
         */
        private Provider<MailAppAnalytics> mailAppAnalyticsProvider;


        /**
         * Id 4, cached. Unlike the other worker inputs it is resolved with get() at the moment
         * each worker is created rather than passed as a provider, and it is also injected into
         * MailApplication during application injection.
         */
        private Provider<SafetyDependenciesProvider> safetyDependenciesProvider;


        /**
         * Worker factory providers, from here through the payment worker factory field, each wrap
         * an anonymous factory in SingleCheck, so one factory object is normally kept per worker
         * type while the factory creates a new worker on every create() call. All nineteen are
         * collected into the worker map under the worker's class name.
         */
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


        /**
         * Id 16, cached. Shared by the caller database scheduler (28), the shrink manager (15) and
         * the installed-packages and logs-sending startup helpers, so all of them schedule through
         * one WorkScheduler object.
         */
        private Provider<WorkScheduler> workSchedulerProvider;


        /**
         * Id 17, held as a bare SwitchingProvider with no caching wrapper, so every get() calls
         * the TimeProvider factory again. The shrink worker receives this provider itself, and
         * each new ShrinkManager (15) calls get() once while it is built.
         */
        private Provider<TimeProvider> timeProvider;


        /**
         * Id 15, also bare: getShrinkManager(), the shrink startup helper and each get() on the
         * provider given to shrink workers produce a new ShrinkManager. Each has its own
         * ShrinkManagerStorage and TimeProvider but shares the WorkScheduler, app analytics and
         * configuration singletons.
         */
        private Provider<ShrinkManager> shrinkManagerProvider;


        private Provider<ShrinkWorker_AssistedFactory> shrinkWorkerAssistedFactoryProvider;


        private Provider<StartServiceWorker_AssistedFactory> startServiceWorkerAssistedFactoryProvider;


        private Provider<StorageAnalyticWorker_AssistedFactory> storageAnalyticWorkerAssistedFactoryProvider;


        private Provider<SyncCancelledTransactionsWorker_AssistedFactory> syncCancelledTransactionsWorkerAssistedFactoryProvider;


        private Provider<SyncPortalAppNotificationsWorker_AssistedFactory> syncPortalAppNotificationsWorkerAssistedFactoryProvider;


        /**
         * Id 23, cached and built on top of DataManager (1). The two contact-related workers (ids
         * 22 and 24) receive this provider, and the mail view interactor reads its instance.
         */
        private Provider<ContactDataManager> contactDataManagerProvider;


        private Provider<SyncSystemContactsWorker_AssistedFactory> syncSystemContactsWorkerAssistedFactoryProvider;


        private Provider<SystemContactsBackupWorker_AssistedFactory> systemContactsBackupWorkerAssistedFactoryProvider;


        private Provider<UpdateOrderStatusWorker_AssistedFactory> updateOrderStatusWorkerAssistedFactoryProvider;


        private Provider<UpdatePaymentMetaWorker_AssistedFactory> updatePaymentMetaWorkerAssistedFactoryProvider;


        /**
         * Id 31, cached analytics built from the application context. The caller-id analytics
         * (30), auth analytics (48), file manager analytic (55), pin analytics (73) and mini-app
         * analytics (88) are all built on this one instance.
         */
        private Provider<MailAnalytics> mailAnalyticsProvider;


        /**
         * Ids 30, 29, 28 and 32 form a chain: 32 needs 28, 28 needs 16 and 29, 29 needs 30, and 30
         * needs 31. All are cached, so however many callers request the chain, each member is
         * built once per component.
         */
        private Provider<CallerIdentificationAnalytics> callerIdentificationAnalyticsProvider;


        private Provider<CallersDbStateHandler> callersDbStateHandlerProvider;


        private Provider<CallersDbUpdateScheduler> callersDbUpdateSchedulerProvider;


        private Provider<CallerIdentification> callerIdentificationProvider;


        /**
         * Id 27, bare. MailApplication is given this provider rather than an instance, and each
         * get() builds a new AppStartupManager with five new startup helper objects, while the
         * singletons those helpers read stay shared.
         */
        private Provider<AppStartupManager> appStartupManagerProvider;


        /**
         * Id 34, cached. It feeds the image loader (33) and is injected directly into the parent
         * choice, delete-account and mail view fragments.
         */
        private Provider<ImageLoaderRepository> imageLoaderRepositoryProvider;


        private Provider<ImageLoader> imageLoaderProvider;


        /**
         * Ids 35 to 47 are the ad bindings, every one cached. The public getters further down
         * expose the top of this graph: repository, tracking repository, configuration, analytics,
         * sender, banner cache and logger.
         */
        private Provider<AdAnalytics> adAnalyticsProvider;


        private Provider<AdAnalyticSender> adAnalyticSenderProvider;


        private Provider<AdConfiguration> adConfigurationProvider;


        /**
         * Id 38, the banner cache type from the ads package. It is a different type from the
         * same-named cache in the field for id 52, which comes from the fragments adapter package
         * and a different factory.
         */
        private Provider<MyTargetBannerCache> adsMyTargetBannerCacheProvider;


        /**
         * Id 39, the Logger used by ad bindings 40, 41, 43, 46 and 47 and returned by
         * getAdLogger(). A second Logger binding, id 50, sits in consentLoggerProvider; the two
         * are built by different module factories through separate providers.
         */
        private Provider<Logger> loggerProvider;


        /**
         * Id 42. Both the local ad source (41) and the tracking repository (46) receive this one
         * database instance, because both read the same cached field.
         */
        private Provider<AdDatabase> adDatabaseProvider;


        private Provider<AdLocalSource> adLocalSourceProvider;


        private Provider<AdConfigProvider> adConfigProvider;


        private Provider<Moshi> moshiProvider;


        private Provider<AdRemoteSource> adRemoteSourceProvider;


        /**
         * Id 40, the top of the ad loading chain. A first get() resolves the local source, remote
         * source, configuration and logger, each of which pulls further bindings, as traced where
         * case 40 is built.
         */
        private Provider<AdRepository> adRepositoryProvider;


        private Provider<AdTrackingRemoteSource> adTrackingRemoteSourceProvider;


        private Provider<AdTrackingRepository> adTrackingRepositoryProvider;


        /**
         * Id 48, the auth Analytics object. It is injected into the login, registration and
         * confirmation screens; several of them receive it two or three times through different
         * injectors and get the same cached instance every time.
         */
        private Provider<Analytics> analyticsProvider;


        /**
         * Id 50, a second Logger binding read only by the consent manager (49).
         */
        private Provider<Logger> consentLoggerProvider;


        /**
         * Id 51, cached. Shared by the consent manager and by the pin change activity and pin and
         * account-deletion fragments.
         */
        private Provider<ErrorReporter> errorReporterProvider;


        /**
         * Id 49, cached. Creating it first resolves the context, configuration, app analytics, the
         * consent logger (50) and the error reporter (51).
         */
        private Provider<ConsentManager> consentManagerProvider;


        /**
         * Id 52, a banner cache from the fragments adapter package, returned by the legacy banner
         * cache getter. Its factory takes no arguments.
         */
        private Provider<ru.pelraro.ui.fragments.adapter.ad.mytarget.MyTargetBannerCache> fragmentsMyTargetBannerCacheProvider;


        /**
         * Id 53, the fragments-package ad analytic sender, built from the application context
         * alone and returned by the legacy sender getter; id 36 holds the other sender type.
         */
        private Provider<ru.pelraro.ui.fragments.adapter.ad.AdAnalyticSender> fragmentsAdAnalyticSenderProvider;


        /**
         * Id 54, a sign-in delegate built without arguments and injected into auth activities
         * through BaseAuthActivity_MembersInjector.
         */
        private Provider<VKConnectSignInDelegate> vkConnectSignInDelegateProvider;


        private Provider<FileManagerAnalytic> fileManagerAnalyticProvider;


        /**
         * Id 56, cached. Injected into every activity handled through the base mail activity
         * injector and into the portal activity, and read by the feedback interactor.
         */
        private Provider<SSLCertificatesManager> sslCertificatesManagerProvider;


        private Provider<DeeplinkInteractor> deeplinkInteractorProvider;


        private Provider<UniversalLinkManager> universalLinkManagerProvider;


        /**
         * Id 60. Shared between the auth operation executor (59) and the no-auth handler (62), so
         * both work with one command auth manager.
         */
        private Provider<CommandAuthManager> commandAuthManagerProvider;


        /**
         * Id 61, the server API Analytics type. It is distinct from the auth Analytics held in
         * analyticsProvider, and is also shared between ids 59 and 62.
         */
        private Provider<ru.pelraro.serverapi.Analytics> serverApiAnalyticsProvider;


        /**
         * Id 63. The same instance reaches the auth executor (59), the no-auth handler (62) and,
         * through the service component, the messaging service.
         */
        private Provider<RequestArbiter> requestArbiterProvider;


        private Provider<AccountManagerWrapper> accountManagerWrapperProvider;


        private Provider<ActivityLifecycleHandler> activityLifecycleHandlerProvider;


        private Provider<ManualAuthResolver> manualAuthResolverProvider;


        private Provider<NoAuthHandler> noAuthHandlerProvider;


        /**
         * Id 59, the end of the auth chain. Resolving it can build 60, 61, 62 and 63 and, through
         * 62, also 1, 2, 3, 64, 65 and 66. Most activities and fragments in this file receive this
         * instance.
         */
        private Provider<AuthOperationExecutor> authOperationExecutorProvider;


        private Provider<TimeSpentTrackerStorage> timeSpentTrackerStorageProvider;


        /**
         * Id 67, built from the time-spent storage (68); in this file it is injected only into the
         * mini-app catalog activity.
         */
        private Provider<TimeSpentSessionTracker> timeSpentSessionTrackerProvider;


        private Provider<PinNavigator> pinNavigatorProvider;


        private Provider<PinDataRepository> pinDataRepositoryProvider;


        private Provider<BackgroundSetter> backgroundSetterProvider;


        private Provider<PinValidationService> pinValidationServiceProvider;


        /**
         * Id 74, cached. Shared by the pin analytics (73) and the go-to-action analytic tracker
         * (82).
         */
        private Provider<MailAnalyticsKt> mailAnalyticsKtProvider;


        private Provider<PinAnalytics> pinAnalyticsProvider;


        private Provider<CookieKitFactory> cookieKitFactoryProvider;


        private Provider<MessageContainer> messageContainerProvider;


        /**
         * Id 77, cached analytics built on MailAppAnalytics; read by view model 16 and by the
         * coming-soon popup fragment.
         */
        private Provider<KasperskyAnalytics> kasperskyAnalyticsProvider;


        private Provider<PinResolver> pinResolverProvider;


        private Provider<SoundService> soundServiceProvider;


        /**
         * Id 81, cached. Used by the go-to-action handler (80) and by each interactor the
         * singleton builds for view models 15 and 16 and the promo factories.
         */
        private Provider<Navigator> navigatorProvider;


        private Provider<GoToActionInMailsListHandler> goToActionInMailsListHandlerProvider;


        private Provider<GoToActionAnalyticTracker> goToActionAnalyticTrackerProvider;


        private Provider<StringResolver> stringResolverProvider;


        private Provider<KasperskyPreferences> kasperskyPreferencesProvider;


        private Provider<NetworkManager> networkManagerProvider;


        /**
         * Id 86, built from DataManager and app analytics; shared by view models 4 and 12.
         */
        private Provider<AccessCoroutineExecutor> accessCoroutineExecutorProvider;


        private Provider<FoldersManager> foldersManagerProvider;


        private Provider<MiniappAnalytics> miniappAnalyticsProvider;


        private Provider<SmartSortManager> smartSortManagerProvider;


        /**
         * Id 90, the one application-wide CoroutineScope, built on the default dispatcher; in this
         * file only view model 17 reads it.
         */
        private Provider<CoroutineScope> appCoroutineScopeProvider;


        /**
         * Called only from Builder.build(), which guarantees all five modules are non-null: the
         * context module is checked there and the other four are created there.
         */
        private SingletonCImpl(AdModule adModuleParam,
                ApplicationContextModule applicationContextModuleParam,
                AuthServiceModule authServiceModuleParam,
                AuthenticatorModule authenticatorModuleParam,
                FileManagerModule fileManagerModuleParam) {
            this.applicationContextModule = applicationContextModuleParam;
            this.adModule = adModuleParam;
            this.authenticatorModule = authenticatorModuleParam;
            this.fileManagerModule = fileManagerModuleParam;
            this.authServiceModule = authServiceModuleParam;
            // Must come after the module fields are set: it creates the provider objects that
            // every accessor and child component reads, and those providers read the module fields
            // when they first resolve.
            initialize(adModuleParam, applicationContextModuleParam, authServiceModuleParam, authenticatorModuleParam, fileManagerModuleParam);
        }


        /**
         * Builds a new startup helper per call from the cached caller identification (32) and the
         * Application. It is called only while AppStartupManager (27) is being assembled.
         */
        private AppStatisticSenderStartup createAppStatisticSenderStartup() {
            return new AppStatisticSenderStartup(callerIdentificationProvider.get(), ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule));
        }


        /**
         * Java evaluates the arguments left to right: first the scheduler (28), which on a cold
         * component builds 16, 29, 30 and 31; then id 32, which reuses the now-cached 28; then a
         * config from the helper below.
         */
        private CallerIdentAppStartup createCallerIdentAppStartup() {
            return new CallerIdentAppStartup(callersDbUpdateSchedulerProvider.get(), callerIdentificationProvider.get(), createCallerIdentificationConfig());
        }


        /**
         * Not cached here: each call reads the cached configuration repository and calls the
         * module factory again for the config object.
         */
        private CallerIdentificationConfig createCallerIdentificationConfig() {
            return CallerIdentificationModule_ProvideCallerIdentificationConfigFactory.provideCallerIdentificationConfig(configurationRepositoryProvider.get());
        }


        /**
         * Not cached; built from the application context. Only view model 8 receives it, and each
         * new view model 8 triggers a new call.
         */
        private EsiaAuthCustomTabsHelper createEsiaAuthCustomTabsHelper() {
            return VkAuthModule_ProvideEsiaAuthCustomTabsHelperFactory.provideEsiaAuthCustomTabsHelper(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
        }


        /**
         * Rebuilds the worker map on every call. Because the map holds the SingleCheck-wrapped
         * providers, workers created through different HiltWorkerFactory objects still normally
         * share one factory per worker type.
         */
        private HiltWorkerFactory createHiltWorkerFactory() {
            return WorkerFactoryModule_ProvideFactoryFactory.provideFactory(createWorkerFactoryMap());
        }


        // Singletons are wrapped in DoubleCheck, worker factories in SingleCheck; ids select the binding in SwitchingProvider.
        private void initialize(final AdModule adModuleParam,
                final ApplicationContextModule applicationContextModuleParam,
                final AuthServiceModule authServiceModuleParam,
                final AuthenticatorModule authenticatorModuleParam,
                final FileManagerModule fileManagerModuleParam) {
            // Each number given to a SwitchingProvider must match its case in
            // SwitchingProvider.get(). A mismatch yields an object of the wrong type, failing at a
            // cast in the caller, or an AssertionError for an id with no case. DoubleCheck makes
            // the first get() build the value under a lock and later calls return it; SingleCheck
            // caches without a lock, so racing first calls may each run the factory.
            this.dataManagerProvider = DoubleCheck.provider(new SwitchingProvider<DataManager>(singletonCImpl, 1));
            this.configurationRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<ConfigurationRepository>(singletonCImpl, 2));
            this.mailAppAnalyticsProvider = DoubleCheck.provider(new SwitchingProvider<MailAppAnalytics>(singletonCImpl, 3));
            this.safetyDependenciesProvider = DoubleCheck.provider(new SwitchingProvider<SafetyDependenciesProvider>(singletonCImpl, 4));
            // Id 0 breaks the numeric run of the lines above. Ids only have to be unique and agree
            // with the switch cases; they need not follow assignment order.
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
            // Cached WorkScheduler, id 16, assigned here just before the shrink bindings that read
            // it.
            this.workSchedulerProvider = DoubleCheck.provider(new SwitchingProvider<WorkScheduler>(singletonCImpl, 16));
            // Bare SwitchingProvider: every get() calls the TimeProvider factory again.
            this.timeProvider = new SwitchingProvider<TimeProvider>(singletonCImpl, 17);
            // Also bare. It is set before the shrink worker factory (14) that refers to it,
            // although that factory reads the field through singletonCImpl only when a worker is
            // created.
            this.shrinkManagerProvider = new SwitchingProvider<ShrinkManager>(singletonCImpl, 15);
            this.shrinkWorkerAssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<ShrinkWorker_AssistedFactory>(singletonCImpl, 14));
            this.startServiceWorkerAssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<StartServiceWorker_AssistedFactory>(singletonCImpl, 18));
            this.storageAnalyticWorkerAssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<StorageAnalyticWorker_AssistedFactory>(singletonCImpl, 19));
            this.syncCancelledTransactionsWorkerAssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<SyncCancelledTransactionsWorker_AssistedFactory>(singletonCImpl, 20));
            this.syncPortalAppNotificationsWorkerAssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<SyncPortalAppNotificationsWorker_AssistedFactory>(singletonCImpl, 21));
            // Set before the factories of the two contact workers; they read it through
            // singletonCImpl when creating workers, not while initialize runs.
            this.contactDataManagerProvider = DoubleCheck.provider(new SwitchingProvider<ContactDataManager>(singletonCImpl, 23));
            this.syncSystemContactsWorkerAssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<SyncSystemContactsWorker_AssistedFactory>(singletonCImpl, 22));
            this.systemContactsBackupWorkerAssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<SystemContactsBackupWorker_AssistedFactory>(singletonCImpl, 24));
            this.updateOrderStatusWorkerAssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<UpdateOrderStatusWorker_AssistedFactory>(singletonCImpl, 25));
            this.updatePaymentMetaWorkerAssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<UpdatePaymentMetaWorker_AssistedFactory>(singletonCImpl, 26));
            // The caller identification chain is assigned in reverse dependency order, 31 first
            // and 32 last; as elsewhere, only the ids matter for correctness.
            this.mailAnalyticsProvider = DoubleCheck.provider(new SwitchingProvider<MailAnalytics>(singletonCImpl, 31));
            this.callerIdentificationAnalyticsProvider = DoubleCheck.provider(new SwitchingProvider<CallerIdentificationAnalytics>(singletonCImpl, 30));
            this.callersDbStateHandlerProvider = DoubleCheck.provider(new SwitchingProvider<CallersDbStateHandler>(singletonCImpl, 29));
            this.callersDbUpdateSchedulerProvider = DoubleCheck.provider(new SwitchingProvider<CallersDbUpdateScheduler>(singletonCImpl, 28));
            this.callerIdentificationProvider = DoubleCheck.provider(new SwitchingProvider<CallerIdentification>(singletonCImpl, 32));
            // No caching wrapper, consistent with MailApplication receiving a Provider and
            // building a new manager on each get().
            this.appStartupManagerProvider = new SwitchingProvider<AppStartupManager>(singletonCImpl, 27);
            this.imageLoaderRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<ImageLoaderRepository>(singletonCImpl, 34));
            this.imageLoaderProvider = DoubleCheck.provider(new SwitchingProvider<ImageLoader>(singletonCImpl, 33));
            this.adAnalyticsProvider = DoubleCheck.provider(new SwitchingProvider<AdAnalytics>(singletonCImpl, 35));
            this.adAnalyticSenderProvider = DoubleCheck.provider(new SwitchingProvider<AdAnalyticSender>(singletonCImpl, 36));
            this.adConfigurationProvider = DoubleCheck.provider(new SwitchingProvider<AdConfiguration>(singletonCImpl, 37));
            this.adsMyTargetBannerCacheProvider = DoubleCheck.provider(new SwitchingProvider<MyTargetBannerCache>(singletonCImpl, 38));
            this.loggerProvider = DoubleCheck.provider(new SwitchingProvider<Logger>(singletonCImpl, 39));
            // Database (42) assigned before its consumers 41 and 46; either order works since
            // resolution happens on first get().
            this.adDatabaseProvider = DoubleCheck.provider(new SwitchingProvider<AdDatabase>(singletonCImpl, 42));
            this.adLocalSourceProvider = DoubleCheck.provider(new SwitchingProvider<AdLocalSource>(singletonCImpl, 41));
            this.adConfigProvider = DoubleCheck.provider(new SwitchingProvider<AdConfigProvider>(singletonCImpl, 44));
            this.moshiProvider = DoubleCheck.provider(new SwitchingProvider<Moshi>(singletonCImpl, 45));
            this.adRemoteSourceProvider = DoubleCheck.provider(new SwitchingProvider<AdRemoteSource>(singletonCImpl, 43));
            this.adRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<AdRepository>(singletonCImpl, 40));
            this.adTrackingRemoteSourceProvider = DoubleCheck.provider(new SwitchingProvider<AdTrackingRemoteSource>(singletonCImpl, 47));
            this.adTrackingRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<AdTrackingRepository>(singletonCImpl, 46));
            this.analyticsProvider = DoubleCheck.provider(new SwitchingProvider<Analytics>(singletonCImpl, 48));
            // Second Logger provider with its own id, so the consent manager and the ad bindings
            // draw their Logger from different factories.
            this.consentLoggerProvider = DoubleCheck.provider(new SwitchingProvider<Logger>(singletonCImpl, 50));
            this.errorReporterProvider = DoubleCheck.provider(new SwitchingProvider<ErrorReporter>(singletonCImpl, 51));
            this.consentManagerProvider = DoubleCheck.provider(new SwitchingProvider<ConsentManager>(singletonCImpl, 49));
            // Fragments-package banner cache and sender (52, 53) use fully qualified types because
            // the ads package has types with the same simple names.
            this.fragmentsMyTargetBannerCacheProvider = DoubleCheck.provider(new SwitchingProvider<ru.pelraro.ui.fragments.adapter.ad.mytarget.MyTargetBannerCache>(singletonCImpl, 52));
            this.fragmentsAdAnalyticSenderProvider = DoubleCheck.provider(new SwitchingProvider<ru.pelraro.ui.fragments.adapter.ad.AdAnalyticSender>(singletonCImpl, 53));
            this.vkConnectSignInDelegateProvider = DoubleCheck.provider(new SwitchingProvider<VKConnectSignInDelegate>(singletonCImpl, 54));
            this.fileManagerAnalyticProvider = DoubleCheck.provider(new SwitchingProvider<FileManagerAnalytic>(singletonCImpl, 55));
            this.sslCertificatesManagerProvider = DoubleCheck.provider(new SwitchingProvider<SSLCertificatesManager>(singletonCImpl, 56));
            this.deeplinkInteractorProvider = DoubleCheck.provider(new SwitchingProvider<DeeplinkInteractor>(singletonCImpl, 57));
            this.universalLinkManagerProvider = DoubleCheck.provider(new SwitchingProvider<UniversalLinkManager>(singletonCImpl, 58));
            this.commandAuthManagerProvider = DoubleCheck.provider(new SwitchingProvider<CommandAuthManager>(singletonCImpl, 60));
            this.serverApiAnalyticsProvider = DoubleCheck.provider(new SwitchingProvider<ru.pelraro.serverapi.Analytics>(singletonCImpl, 61));
            this.requestArbiterProvider = DoubleCheck.provider(new SwitchingProvider<RequestArbiter>(singletonCImpl, 63));
            this.accountManagerWrapperProvider = DoubleCheck.provider(new SwitchingProvider<AccountManagerWrapper>(singletonCImpl, 64));
            this.activityLifecycleHandlerProvider = DoubleCheck.provider(new SwitchingProvider<ActivityLifecycleHandler>(singletonCImpl, 66));
            this.manualAuthResolverProvider = DoubleCheck.provider(new SwitchingProvider<ManualAuthResolver>(singletonCImpl, 65));
            this.noAuthHandlerProvider = DoubleCheck.provider(new SwitchingProvider<NoAuthHandler>(singletonCImpl, 62));
            // Assigned after its dependencies 60 to 66; the order matters only in that every field
            // must be set before the first get().
            this.authOperationExecutorProvider = DoubleCheck.provider(new SwitchingProvider<AuthOperationExecutor>(singletonCImpl, 59));
            this.timeSpentTrackerStorageProvider = DoubleCheck.provider(new SwitchingProvider<TimeSpentTrackerStorage>(singletonCImpl, 68));
            this.timeSpentSessionTrackerProvider = DoubleCheck.provider(new SwitchingProvider<TimeSpentSessionTracker>(singletonCImpl, 67));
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
            // Last assignment: once initialize returns, every provider field is non-null and the
            // component can serve requests from any thread.
            this.appCoroutineScopeProvider = DoubleCheck.provider(new SwitchingProvider<CoroutineScope>(singletonCImpl, 90));
        }


        /**
         * Sets three MailApplication members. Only the safety dependencies object is resolved now;
         * the worker factory is newly built and the startup manager stays behind a provider.
         */
        private MailApplication injectMailApplication2(MailApplication instance) {
            // Creates a new HiltWorkerFactory whose map holds all nineteen worker factory
            // providers.
            MailApplication_MembersInjector.injectWorkerFactory(instance, createHiltWorkerFactory());
            // Stores the provider for id 27 itself, so the application decides when
            // AppStartupManager is built, and each get() builds a new one.
            MailApplication_MembersInjector.injectAppStartupManagerProvider(instance, appStartupManagerProvider);
            // Resolving id 4 here caches it, so workers created later receive this same instance.
            MailApplication_MembersInjector.injectSafetyDependenciesProvider(instance, safetyDependenciesProvider.get());
            return instance;
        }


        /**
         * A second self-reference equal to singletonCImpl; it is what the service and retained
         * component builders receive.
         */
        private final SingletonCImpl selfComponent = this;


        /**
         * New helper per call, pairing the cached configuration repository with the shared
         * WorkScheduler (16).
         */
        private InstalledPackagesCheckAppStartup createInstalledPackagesCheckAppStartup() {
            return new InstalledPackagesCheckAppStartup(configurationRepositoryProvider.get(), workSchedulerProvider.get());
        }


        /**
         * Not cached: each call builds a new interactor from seven inputs, six from cached
         * providers plus the application context. View models 15 and 16, promoFactory,
         * promoSheetProviderFactory and the security settings fragment each trigger a call.
         */
        private KasperskyInteractor createKasperskyInteractor() {
            return KasperskyModule_ProvideKasperskyInteractorFactory.provideKasperskyInteractor(stringResolverProvider.get(), navigatorProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), mailAppAnalyticsProvider.get(), kasperskyPreferencesProvider.get(), configurationRepositoryProvider.get(), dataManagerProvider.get());
        }


        // Worker class names mapped to the assisted factories that create them.
        private Map<String, Provider<WorkerAssistedFactory<? extends ListenableWorker>>> createWorkerFactoryMap() {
            // When the HiltWorkerFactory is asked for a worker class, that class name selects the
            // provider here, and the provider's factory builds the worker. Renaming or moving a
            // worker class without updating its key means this map no longer creates that worker.
            // The expected size of 19 matches the entries; a duplicate key makes build() throw
            // IllegalArgumentException. The raw Provider casts let differently typed factory
            // providers share one value type.
            return ImmutableMap.<String, Provider<WorkerAssistedFactory<? extends ListenableWorker>>>builderWithExpectedSize(19).put("ru.pelraro.logic.sync.CheckInstalledPackagesWorker", (Provider) checkInstalledPackagesWorkerAssistedFactoryProvider).put("ru.pelraro.logic.sync.OfflineSyncWorker", (Provider) offlineSyncWorkerAssistedFactoryProvider).put("ru.pelraro.logic.sync.PollLocalPushesWorker", (Provider) pollLocalPushesWorkerAssistedFactoryProvider).put("ru.pelraro.logic.sync.PushFolderSyncWorker", (Provider) pushFolderSyncWorkerAssistedFactoryProvider).put("ru.pelraro.logic.cmd.prefetch.PushSmartRepliesPrefetchWorker", (Provider) pushSmartRepliesPrefetchWorkerAssistedFactoryProvider).put("ru.pelraro.util.push.PushTokenCheckWorker", (Provider) pushTokenCheckWorkerAssistedFactoryProvider).put("ru.pelraro.util.push.remote_exec.RemoteExecutionWorker", (Provider) remoteExecutionWorkerAssistedFactoryProvider).put("ru.pelraro.logic.navigation.restoreauth.ReturnWorker", (Provider) returnWorkerAssistedFactoryProvider).put("ru.pelraro.util.push.SendAllPongRequestWorker", (Provider) sendAllPongRequestWorkerAssistedFactoryProvider).put("ru.pelraro.logic.sync.SendRadarLogsWorker", (Provider) sendRadarLogsWorkerAssistedFactoryProvider).put("ru.pelraro.logic.shrink.service.ShrinkWorker", (Provider) shrinkWorkerAssistedFactoryProvider).put("ru.pelraro.util.background.StartServiceWorker", (Provider) startServiceWorkerAssistedFactoryProvider).put("ru.pelraro.util.analytics.storage.StorageAnalyticWorker", (Provider) storageAnalyticWorkerAssistedFactoryProvider).put("ru.pelraro.logic.sync.SyncCancelledTransactionsWorker", (Provider) syncCancelledTransactionsWorkerAssistedFactoryProvider).put("ru.pelraro.util.push.SyncPortalAppNotificationsWorker", (Provider) syncPortalAppNotificationsWorkerAssistedFactoryProvider).put("ru.pelraro.logic.sync.SyncSystemContactsWorker", (Provider) syncSystemContactsWorkerAssistedFactoryProvider).put("ru.pelraro.addressbook.backup.SystemContactsBackupWorker", (Provider) systemContactsBackupWorkerAssistedFactoryProvider).put("ru.pelraro.util.push.UpdateOrderStatusWorker", (Provider) updateOrderStatusWorkerAssistedFactoryProvider).put("ru.pelraro.util.push.UpdatePaymentMetaWorker", (Provider) updatePaymentMetaWorkerAssistedFactoryProvider).build();
        }


        /**
         * New helper per call, built like the installed-packages helper from configuration and the
         * shared WorkScheduler.
         */
        private SendRadarLogsAppStartup createSendRadarLogsAppStartup() {
            return new SendRadarLogsAppStartup(configurationRepositoryProvider.get(), workSchedulerProvider.get());
        }


        /**
         * Not cached here: each call asks the module factory again for SharedPreferences from the
         * application context. Cases 29 and 32 and the push promo interactor call it.
         */
        private SharedPreferences provideSharedPreferences() {
            return AppModule_ProvideSharedPreferencesFactory.provideSharedPreferences(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
        }


        /**
         * Calls the bare shrink manager provider, so each startup helper built here holds its own
         * new ShrinkManager.
         */
        private ShrinkAppStartup createShrinkAppStartup() {
            return new ShrinkAppStartup(shrinkManagerProvider.get());
        }


        /**
         * New storage per call from the application context; only the ShrinkManager factory (15)
         * calls it, so each new ShrinkManager gets its own storage.
         */
        private ShrinkManagerStorage provideShrinkManagerStorage() {
            return AppModule_ProvideShrinkManagerStorageFactory.provideShrinkManagerStorage(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
        }


        /**
         * Each call returns a fresh ServiceCBuilder holding this component; a Service must be
         * given to it before build().
         */
        @Override
        public ServiceComponentBuilder serviceComponentBuilder() {
            return new ServiceCBuilder(selfComponent);
        }


        /**
         * Not cached: every call asks the module for a new loader strategy from the application
         * context.
         */
        @Override
        public GoogleAdLoaderStrategy getGoogleAdLoaderStrategy() {
            return AdDependenciesModule_ProvideGoogleAdLoaderStrategyFactory.provideGoogleAdLoaderStrategy(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
        }


        /**
         * Returns the cached id 35 instance, the same one the ads-package sender (36) was built
         * with.
         */
        @Override
        public AdAnalytics getAdAnalytics() {
            return adAnalyticsProvider.get();
        }


        /**
         * Calls the module's INSTANCE object directly without any provider; whether repeated calls
         * return one object is up to that module.
         */
        @Override
        public FacebookViewFactory getFacebookViewFactory() {
            return AdDependenciesModule.INSTANCE.provideFacebookViewFactory();
        }


        /**
         * Because id 15 is bare, two calls return two different ShrinkManager objects.
         */
        @Override
        public ShrinkManager getShrinkManager() {
            return shrinkManagerProvider.get();
        }


        /**
         * Not cached; each call asks the module for a new preloader built from the application
         * context.
         */
        @Override
        public ImagePreLoader getImagePreLoader() {
            return AdDependenciesModule_ProvideImagePreLoaderFactory.provideImagePreLoader(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
        }


        /**
         * Takes no inputs and is not cached; each call runs the module factory again.
         */
        @Override
        public ImageDownloader getImageDownloader() {
            return AdDependenciesModule_ProvideImageDownloaderFactory.provideImageDownloader();
        }


        /**
         * Returns id 39, the ad logger, not the consent logger (50).
         */
        @Override
        public Logger getAdLogger() {
            return loggerProvider.get();
        }


        /**
         * Returns the fragments-package banner cache, id 52; the ads-package cache with the same
         * simple name comes from getMyTargetBannerCache().
         */
        @Override
        public ru.pelraro.ui.fragments.adapter.ad.mytarget.MyTargetBannerCache legacyMyTargetBannerCache() {
            return fragmentsMyTargetBannerCacheProvider.get();
        }


        /**
         * Cached auth Analytics, id 48, the same instance injected into the auth screens.
         */
        @Override
        public Analytics analytics() {
            return analyticsProvider.get();
        }


        /**
         * The first call may build the whole ad loading chain traced at case 40; later calls
         * return the cached repository.
         */
        @Override
        public AdRepository getAdRepository() {
            return adRepositoryProvider.get();
        }


        /**
         * Cached id 37, derived from the configuration repository.
         */
        @Override
        public AdConfiguration getAdConfiguration() {
            return adConfigurationProvider.get();
        }


        /**
         * Always an empty set of Boolean flags; no binding in this graph contributes a value to
         * it.
         */
        @Override
        public Set<Boolean> getDisableFragmentGetContextFix() {
            return ImmutableSet.<Boolean>of();
        }


        /**
         * Cached id 49; the same instance is injected into several activities and fragments.
         */
        @Override
        public ConsentManager getConsentManager() {
            return consentManagerProvider.get();
        }


        /**
         * Not cached; a new settings provider per call from the application context.
         */
        @Override
        public GoogleSettingsProvider getGoogleSettingsProvider() {
            return AdDependenciesModule_ProvideGoogleSettingsProviderFactory.provideGoogleSettingsProvider(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
        }


        /**
         * Cached id 38, the ads-package banner cache.
         */
        @Override
        public MyTargetBannerCache getMyTargetBannerCache() {
            return adsMyTargetBannerCacheProvider.get();
        }


        /**
         * Cached id 46; its first resolution builds or reuses the ad database (42) shared with the
         * local source.
         */
        @Override
        public AdTrackingRepository getAdTrackingRepository() {
            return adTrackingRepositoryProvider.get();
        }


        /**
         * Entry point for application injection; the private method sets the members and returns
         * the instance, which is discarded here.
         */
        @Override
        public void inject(MailApplication mailApplication) {
            injectMailApplication2(mailApplication);
        }


        /**
         * Cached id 53, the fragments-package sender, a different object and type from the one
         * getAdAnalyticSender() returns.
         */
        @Override
        public ru.pelraro.ui.fragments.adapter.ad.AdAnalyticSender legacyAdAnalyticSender() {
            return fragmentsAdAnalyticSenderProvider.get();
        }


        /**
         * Cached id 33, built from the image loader repository (34), which fragments also receive
         * directly.
         */
        @Override
        public ImageLoader getImageLoader() {
            return imageLoaderProvider.get();
        }


        /**
         * Cached id 36, the ads-package sender, the same object fed into the remote ad source
         * (43).
         */
        @Override
        public AdAnalyticSender getAdAnalyticSender() {
            return adAnalyticSenderProvider.get();
        }


        /**
         * Each call builds a new ActivityRetainedCBuilder; every retained component made from it
         * gets its own lifecycle provider.
         */
        @Override
        public ActivityRetainedComponentBuilder retainedComponentBuilder() {
            return new ActivityRetainedCBuilder(selfComponent);
        }


        /**
         * One Provider class serves every singleton-level binding: the integer id picks a case in
         * get(), so this class stands in for ninety-one separate factory classes covering ids 0 to
         * 90. Caching is added outside, by the wrappers applied in initialize.
         */
        private static final class SwitchingProvider<T> implements Provider<T> {

            /**
             * The owning component; every case reads sibling provider fields and module fields
             * through it when get() runs.
             */
            private final SingletonCImpl singletonCImpl;


            /**
             * Fixed at construction; selects the case in get() and is the value AssertionError
             * reports for an unknown id.
             */
            private final int id;


            /**
             * Created only in SingletonCImpl.initialize, where each id is paired with a field of
             * the matching type.
             */
            SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
                this.singletonCImpl = singletonCImpl;
                this.id = id;
            }


            /**
             * The unchecked cast of each case's result to T holds only because initialize pairs
             * every id with a field of the right type; a wrong pairing fails later with
             * ClassCastException in the caller.
             */
            @SuppressWarnings("unchecked")
            @Override
            public T get() {
                // Cases are grouped by dependency chain rather than numeric order. Cases that read
                // other providers trigger nested get() calls, which for cached fields build the
                // dependency on first use.
                switch (id) {
                    // Scheduler for the caller database, needing WorkScheduler (16) and the state
                    // handler (29). Example: on a cold component the first call builds 16, then
                    // 29, which builds 30, which builds 31; later calls reuse all of them.
                    case 28: // ru.pelraro.calleridentification.database.CallersDbUpdateScheduler
                    return (T) CallerIdentificationModule_ProvidesCallerDbUpdateSchedulerFactory.providesCallerDbUpdateScheduler((WorkScheduler) singletonCImpl.workSchedulerProvider.get(), (CallersDbStateHandler) singletonCImpl.callersDbStateHandlerProvider.get());

                    // State handler: the cached caller analytics (30) plus a SharedPreferences
                    // obtained afresh through provideSharedPreferences().
                    case 29: // ru.pelraro.calleridentification.database.CallersDbStateHandler
                    return (T) CallerIdentificationModule_ProvidesCallerDbStateHandlerFactory.providesCallerDbStateHandler((CallerIdentificationAnalytics) singletonCImpl.callerIdentificationAnalyticsProvider.get(), singletonCImpl.provideSharedPreferences());

                    // Wraps the shared MailAnalytics (31); in this switch only case 29 reads id
                    // 30.
                    case 30: // ru.pelraro.calleridentification.CallerIdentificationAnalytics
                    return (T) CallerIdentificationModule_ProvideCallerIdentificationAnalyticsFactory.provideCallerIdentificationAnalytics((MailAnalytics) singletonCImpl.mailAnalyticsProvider.get());

                    // Base analytics from the application context; it feeds 30, 48, 55, 73 and 88.
                    case 31: // ru.pelraro.analytics.MailAnalytics
                    return (T) BaseModule_ProvideMailAnalyticsFactory.provideMailAnalytics(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

                    // Caller identification: the context, the cached scheduler (28) and another
                    // SharedPreferences from the module. Both the caller-ident and app-statistic
                    // startup helpers read the cached result.
                    case 32:
                    return (T) CallerIdentificationModule_ProvideCallIdentificationFactory.provideCallIdentification(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), (CallersDbUpdateScheduler) singletonCImpl.callersDbUpdateSchedulerProvider.get(), singletonCImpl.provideSharedPreferences());

                    // Image loader over the shared repository (34); getImageLoader() returns the
                    // cached result.
                    case 33:
                    return (T) BaseModule_ProvideImageLoaderFactory.provideImageLoader((ImageLoaderRepository) singletonCImpl.imageLoaderRepositoryProvider.get());

                    case 34: // ru.pelraro.imageloader.ImageLoaderRepository
                    return (T) BaseModule_ProvideImageLoaderRepositoryFactory.provideImageLoaderRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

                    // Ad analytics from the application context and the shared MailAppAnalytics
                    // (3).
                    case 35: // ru.pelraro.ads.AdAnalytics
                    return (T) AdDependenciesModule_ProvideAdAnalyticsFactory.provideAdAnalytics(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), (MailAppAnalytics) singletonCImpl.mailAppAnalyticsProvider.get());

                    // Ads-package sender: the adModule instance, the context and ad analytics
                    // (35). It is itself an input of the remote source (43).
                    case 36: // ru.pelraro.ads.AdAnalyticSender
                    return (T) AdModule_ProvideAdAnalyticsSenderFactory.provideAdAnalyticsSender(singletonCImpl.adModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), (AdAnalytics) singletonCImpl.adAnalyticsProvider.get());

                    // Ad configuration derived from the configuration repository (2); read by 40,
                    // 41 and 43 and by getAdConfiguration().
                    case 37: // ru.pelraro.ads.AdConfiguration
                    return (T) AdDependenciesModule_ProvideAdConfigurationFactory.provideAdConfiguration((ConfigurationRepository) singletonCImpl.configurationRepositoryProvider.get());

                    // Banner cache from the adModule instance with no other inputs.
                    case 38:
                    return (T) AdModule_ProvideMtBannerCacheFactory.proxyProvideMtBannerCache(singletonCImpl.adModule);

                    // Ad logger from a module factory that takes no arguments.
                    case 39: // ru.pelraro.util.log.Logger
                    return (T) AdDependenciesModule_ProvideLoggerFactory.provideLogger();

                    // Ad repository. Example first call: 41 builds 42, 37 (which builds 2) and 39;
                    // 43 then builds 44 (which builds 1), 45, and 36 (which builds 35 and 3) and
                    // reuses 37 and 39; then 37 and 39 come from cache. Thirteen bindings,
                    // counting 40 itself, can be created by this one request.
                    case 40:
                    return (T) AdModule_ProvideAdRepositoryFactory.proxyProvideAdRepository(singletonCImpl.adModule, (AdLocalSource) singletonCImpl.adLocalSourceProvider.get(), (AdRemoteSource) singletonCImpl.adRemoteSourceProvider.get(), (AdConfiguration) singletonCImpl.adConfigurationProvider.get(), (Logger) singletonCImpl.loggerProvider.get());

                    // Local source over the shared database (42), with ad configuration and the ad
                    // logger.
                    case 41: // ru.pelraro.ads.model.source.local.AdLocalSource
                    return (T) AdModule_ProvideAdLocalSourceFactory.proxyProvideAdLocalSource(singletonCImpl.adModule, (AdDatabase) singletonCImpl.adDatabaseProvider.get(), (AdConfiguration) singletonCImpl.adConfigurationProvider.get(), (Logger) singletonCImpl.loggerProvider.get());

                    // Database from the adModule instance and the context; the one instance is
                    // shared by 41 and 46.
                    case 42: // ru.pelraro.ads.model.AdDatabase
                    return (T) AdModule_ProvideAdDatabaseFactory.provideAdDatabase(singletonCImpl.adModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

                    // Remote source with five inputs; the Moshi instance comes from the adModule
                    // and the config provider from DataManager.
                    case 43: // ru.pelraro.ads.model.source.remote.AdRemoteSource
                    return (T) AdModule_ProviderAdRemoteSourceFactory.proxyProviderAdRemoteSource(singletonCImpl.adModule, (AdConfigProvider) singletonCImpl.adConfigProvider.get(), (Moshi) singletonCImpl.moshiProvider.get(), (AdAnalyticSender) singletonCImpl.adAnalyticSenderProvider.get(), (AdConfiguration) singletonCImpl.adConfigurationProvider.get(), (Logger) singletonCImpl.loggerProvider.get());

                    // Config provider derived from DataManager (1).
                    case 44: // ru.pelraro.ads.model.source.remote.AdConfigProvider
                    return (T) AdDependenciesModule_ProvideAdConfigProviderFactory.provideAdConfigProvider((DataManager) singletonCImpl.dataManagerProvider.get());

                    // Moshi instance from the adModule; in this switch only the remote source (43)
                    // uses it.
                    case 45: // com.squareup.moshi.Moshi
                    return (T) AdModule_ProvideMoshiFactory.proxyProvideMoshi(singletonCImpl.adModule);

                    // Tracking repository: the same database as the local source (42), the
                    // tracking remote source (47) and the ad logger.
                    case 46:
                    return (T) AdModule_ProvideAdTrackingRepositoryFactory.provideAdTrackingRepository(singletonCImpl.adModule, (AdDatabase) singletonCImpl.adDatabaseProvider.get(), (AdTrackingRemoteSource) singletonCImpl.adTrackingRemoteSourceProvider.get(), (Logger) singletonCImpl.loggerProvider.get());

                    // Tracking remote source built from DataManager and the ad logger.
                    case 47: // ru.pelraro.ads.model.source.remote.AdTrackingRemoteSource
                    return (T) AdDependenciesModule_ProvideAdTrackingRemoteSourceFactory.provideAdTrackingRemoteSource((DataManager) singletonCImpl.dataManagerProvider.get(), (Logger) singletonCImpl.loggerProvider.get());

                    // Auth Analytics through the authenticatorModule instance, wrapping the shared
                    // MailAnalytics (31).
                    case 48:
                    return (T) AuthenticatorModule_ProvideAuthenticatorAnalyticsFactory.provideAuthenticatorAnalytics(singletonCImpl.authenticatorModule, (MailAnalytics) singletonCImpl.mailAnalyticsProvider.get());

                    // Consent manager with five inputs; it takes the consent logger (50), not the
                    // ad logger (39).
                    case 49:
                    return (T) AppModule_ProvideConsentManagerFactory.provideConsentManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), (ConfigurationRepository) singletonCImpl.configurationRepositoryProvider.get(), (MailAppAnalytics) singletonCImpl.mailAppAnalyticsProvider.get(), (Logger) singletonCImpl.consentLoggerProvider.get(), (ErrorReporter) singletonCImpl.errorReporterProvider.get());

                    // Logger from the base module, produced by a different factory from the ad
                    // logger at case 39.
                    case 50: // ru.pelraro.util.log.Logger
                    return (T) BaseModule_ProvideLoggerFactory.provideLogger();

                    // Error reporter from the application context; shared by consent, pin and
                    // account-deletion screens.
                    case 51: // ru.pelraro.uikit.reporter.ErrorReporter
                    return (T) AppModule_ProvideErrorReporterFactory.provideErrorReporter(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

                    // Cases 52 and 53 build the fragments-package cache and sender through the
                    // older ad module factories; 52 takes no input and 53 only the context.
                    case 52:
                    return (T) AdModuleOld_ProvideMyTargetBannerCacheFactory.provideMyTargetBannerCache();

                    case 53:
                    return (T) AdModuleOld_ProvideAdAnalyticSenderFactory.provideAdAnalyticSender(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

                    // Sign-in delegate from a factory with no inputs.
                    case 54:
                    return (T) VkAuthModule_ProvideVkSignInDelegateFactory.provideVkSignInDelegate();

                    // File manager analytic from the fileManagerModule instance and MailAnalytics
                    // (31).
                    case 55:
                    return (T) FileManagerModule_ProvideFileManagerAnalyticFactory.provideFileManagerAnalytic(singletonCImpl.fileManagerModule, (MailAnalytics) singletonCImpl.mailAnalyticsProvider.get());

                    // SSL certificates manager from the application context; injected into
                    // activities and the feedback interactor.
                    case 56:
                    return (T) WebModule_ProvideSSLCertificatesManagerFactory.provideSSLCertificatesManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

                    // Cases 57 and 58 each build a link-handling singleton from the context alone;
                    // both go into every base mail activity.
                    case 57:
                    return (T) BaseModule_ProvideDeeplinkInteractorFactory.provideDeeplinkInteractor(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

                    case 58:
                    return (T) BaseModule_ProvideUniversalLinkManagerFactory.provideUniversalLinkManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

                    // Auth operation executor. Example first call: 60 and 61 are built from the
                    // context; 62 then needs 3, 63, 1, 64, 2 and 65 (which builds 66 and reuses
                    // 64) and reuses 61 and 60; finally 63 comes from cache. The argument order
                    // fixes the order in which these singletons are first created.
                    case 59:
                    return (T) AuthServiceModule_ProvideAuthOperationExecutorFactory.provideAuthOperationExecutor(singletonCImpl.authServiceModule, (CommandAuthManager) singletonCImpl.commandAuthManagerProvider.get(), (ru.pelraro.serverapi.Analytics) singletonCImpl.serverApiAnalyticsProvider.get(), (NoAuthHandler) singletonCImpl.noAuthHandlerProvider.get(), (RequestArbiter) singletonCImpl.requestArbiterProvider.get());

                    // Command auth manager from the authServiceModule instance and the context.
                    case 60: // ru.pelraro.serverapi.CommandAuthManager
                    return (T) AuthServiceModule_ProvideCommandAuthManagerFactory.provideCommandAuthManager(singletonCImpl.authServiceModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

                    case 61: // ru.pelraro.serverapi.Analytics
                    return (T) AuthServiceModule_ProvideServerAnalyticsFactory.provideServerAnalytics(singletonCImpl.authServiceModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

                    // No-auth handler with ten inputs. It shares the arbiter, server analytics and
                    // command auth manager with the executor (59), so both act on the same
                    // objects.
                    case 62: // ru.pelraro.logic.processors.auth.NoAuthHandler
                    return (T) AuthServiceModule_ProvideNoAuthHandlerFactory.provideNoAuthHandler(singletonCImpl.authServiceModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), (MailAppAnalytics) singletonCImpl.mailAppAnalyticsProvider.get(), (RequestArbiter) singletonCImpl.requestArbiterProvider.get(), (DataManager) singletonCImpl.dataManagerProvider.get(), (AccountManagerWrapper) singletonCImpl.accountManagerWrapperProvider.get(), (ConfigurationRepository) singletonCImpl.configurationRepositoryProvider.get(), (ManualAuthResolver) singletonCImpl.manualAuthResolverProvider.get(), (ru.pelraro.serverapi.Analytics) singletonCImpl.serverApiAnalyticsProvider.get(), (CommandAuthManager) singletonCImpl.commandAuthManagerProvider.get());

                    // Request arbiter from the application context; also reaches the messaging
                    // service through ServiceCImpl.
                    case 63: // ru.pelraro.arbiter.RequestArbiter
                    return (T) BaseModule_ProvideRequestArbiterFactory.provideRequestArbiter(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

                    // Account manager wrapper from the context; shared by the auth chain and
                    // several view model interactors.
                    case 64: // ru.pelraro.auth.AccountManagerWrapper
                    return (T) BaseModule_ProvideAccountManagerFactory.provideAccountManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

                    // Manual auth resolver: the account manager wrapper (64) plus the activity
                    // lifecycle handler (66).
                    case 65: // ru.pelraro.logic.processors.auth.ManualAuthResolver
                    return (T) AuthServiceModule_ProvideManualAuthResolverFactory.provideManualAuthResolver(singletonCImpl.authServiceModule, (AccountManagerWrapper) singletonCImpl.accountManagerWrapperProvider.get(), (ActivityLifecycleHandler) singletonCImpl.activityLifecycleHandlerProvider.get());

                    case 66: // ru.pelraro.utils.lifecycle.ActivityLifecycleHandler
                    return (T) BaseModule_ProvideActivityLifecycleHandlerFactory.provideActivityLifecycleHandler(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

                    // Time-spent tracker built over its storage (68).
                    case 67:
                    return (T) MiniappFeatureModule_ProvideTimeSpentSessionTrackerFactory.provideTimeSpentSessionTracker((TimeSpentTrackerStorage) singletonCImpl.timeSpentTrackerStorageProvider.get());

                    case 68: // ru.pelraro.timespent.storage.TimeSpentTrackerStorage
                    return (T) BaseModule_ProvideTimeSpentTrackerStorageFactory.provideTimeSpentTrackerStorage(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

                    // Cases 69 to 72 build the pin navigator, data repository, background setter
                    // and validation service; only the navigator takes no context.
                    case 69:
                    return (T) PinModule_ProvidePinNavigatorFactory.providePinNavigator();

                    case 70:
                    return (T) PinModule_ProvidePinDataRepositoryFactory.providePinDataRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

                    case 71:
                    return (T) PinModule_ProvideBackgroundSetterFactory.provideBackgroundSetter(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

                    case 72:
                    return (T) PinModule_ProvidePinValidationServiceFactory.providePinValidationService(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

                    // Pin analytics combines both analytics objects, 31 and 74.
                    case 73:
                    return (T) PinModule_ProvidePinAnalyticsFactory.providePinAnalytics((MailAnalytics) singletonCImpl.mailAnalyticsProvider.get(), (MailAnalyticsKt) singletonCImpl.mailAnalyticsKtProvider.get());

                    case 74: // ru.pelraro.analytics.MailAnalyticsKt
                    return (T) BaseModule_ProvideMailAnalyticsKtFactory.provideMailAnalyticsKt(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

                    // Cases 75 and 76 build the cookie kit factory and message container with no
                    // inputs; both are injected into web view activities.
                    case 75:
                    return (T) WebModule_ProvideCookieKitFactoryFactory.provideCookieKitFactory();

                    case 76:
                    return (T) WebModule_ProvideMessageContainerFactory.provideMessageContainer();

                    // Analytics built on MailAppAnalytics; read by view model 16 and the
                    // coming-soon popup.
                    case 77:
                    return (T) KasperskyModule_ProvideKasperskyAnalyticsFactory.provideKasperskyAnalytics((MailAppAnalytics) singletonCImpl.mailAppAnalyticsProvider.get());

                    // Pin resolver derived from DataManager; injected into pin fragments.
                    case 78:
                    return (T) PinModule_ProvidePinResolverFactory.providePinResolver((DataManager) singletonCImpl.dataManagerProvider.get());

                    // Sound service from the context; only the clean folder dialog receives it.
                    case 79:
                    return (T) AppModule_ProvideSoundServiceFactory.provideSoundService(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

                    // Go-to-action handler from configuration and the navigator (81); injected
                    // into access-core fragments.
                    case 80:
                    return (T) AppModule_ProvideGoToActionInMailsListHandlerFactory.provideGoToActionInMailsListHandler((ConfigurationRepository) singletonCImpl.configurationRepositoryProvider.get(), (Navigator) singletonCImpl.navigatorProvider.get());

                    case 81: // ru.pelraro.logic.navigation.Navigator
                    return (T) BaseModule_ProvideNavigatorFactory.provideNavigator(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

                    // Tracker built on MailAnalyticsKt (74); injected into the mails list and
                    // read-mails fragments.
                    case 82:
                    return (T) AppModule_ProvideGoToActionAnalyticTrackerFactory.provideGoToActionAnalyticTracker((MailAnalyticsKt) singletonCImpl.mailAnalyticsKtProvider.get());

                    // Cases 83 and 84 build a string resolver and a preferences object from the
                    // context; both feed the interactor the singleton builds per call.
                    case 83:
                    return (T) BaseModule_ProvideStringResolverFactory.provideStringResolver(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

                    case 84:
                    return (T) KasperskyModule_ProvideKasperskyPreferencesFactory.provideKasperskyPreferences(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

                    // Network manager derived from DataManager; used by the delete-account
                    // interactor.
                    case 85:
                    return (T) BaseModule_ProvideNetworkManagerFactory.provideNetworkManager((DataManager) singletonCImpl.dataManagerProvider.get());

                    // Executor from DataManager and app analytics; shared by view models 4 and 12.
                    case 86:
                    return (T) AppModule_ProvideAccessCoroutineExecutorFactory.provideAccessCoroutineExecutor((DataManager) singletonCImpl.dataManagerProvider.get(), (MailAppAnalytics) singletonCImpl.mailAppAnalyticsProvider.get());

                    // Folders manager from the context; view model 12 reads it directly.
                    case 87:
                    return (T) BaseModule_ProvideFoldersManagerFactory.provideFoldersManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

                    // Mini-app analytics on top of MailAnalytics (31); used by view models 20 and
                    // 21.
                    case 88:
                    return (T) MiniappFeatureModule_ProvideMiniappAnalyticsFactory.provideMiniappAnalytics((MailAnalytics) singletonCImpl.mailAnalyticsProvider.get());

                    // Smart sort manager from context and configuration; read only by the promo
                    // sheet provider factory.
                    case 89: // ru.pelraro.ui.fragments.settings.smartsort.SmartSortManager
                    return (T) AppModule_ProvideSmartSortManagerFactory.provideSmartSortManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), (ConfigurationRepository) singletonCImpl.configurationRepositoryProvider.get());

                    // Application scope on the default dispatcher; the dispatcher comes from a
                    // static factory, not a provider field.
                    case 90: // kotlinx.coroutines.CoroutineScope
                    return (T) CoroutinesModule_AppCoroutineScopeFactory.appCoroutineScope(CoroutinesModule_ProvidesDefaultDispatcherFactory.providesDefaultDispatcher());

                    // Worker factories here and at cases 5 to 14, 18 to 22 and 24 to 26 return
                    // anonymous classes that capture singletonCImpl. Each create() call takes the
                    // Context and WorkerParameters passed in and builds a new worker.
                    case 0: // ru.pelraro.logic.sync.CheckInstalledPackagesWorker_AssistedFactory
                    return (T) new CheckInstalledPackagesWorker_AssistedFactory() {
                      @Override
                      public CheckInstalledPackagesWorker create(Context context,
                          WorkerParameters workerParams) {
                        // DataManager, configuration and app analytics go in as Provider objects,
                        // so the worker resolves them when it calls get(); the safety dependencies
                        // object is resolved here, at creation.
                        return new CheckInstalledPackagesWorker(context, workerParams, singletonCImpl.dataManagerProvider, singletonCImpl.configurationRepositoryProvider, singletonCImpl.mailAppAnalyticsProvider, singletonCImpl.safetyDependenciesProvider.get());
                      }
                    };

                    // DataManager from the application context; the cache wrapper makes this the
                    // single instance for the component.
                    case 1: // ru.pelraro.logic.content.DataManager
                    return (T) BaseModule_ProvideDataManagerFactory.provideDataManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

                    // Configuration repository from the application context; cached by its field
                    // wrapper.
                    case 2: // ru.pelraro.config.ConfigurationRepository
                    return (T) BaseModule_ProvideConfigurationRepositoryFactory.provideConfigurationRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

                    // App analytics from the application context; one of the most widely read
                    // singletons.
                    case 3: // ru.pelraro.analytics.MailAppAnalytics
                    return (T) AppModule_ProvideMailAppAnalyticsFactory.provideMailAppAnalytics(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

                    // Factory with no arguments; one instance is kept by the field's wrapper.
                    case 4: // ru.pelraro.utils.SafetyDependenciesProvider
                    return (T) BaseModule_ProvideSafetyDependenciesProviderFactory.provideSafetyDependenciesProvider();

                    // Same pattern as case 0 without the configuration provider; cases 6 to 10,
                    // 13, 18 to 20, 25 and 26 pass these same three inputs.
                    case 5: // ru.pelraro.logic.sync.OfflineSyncWorker_AssistedFactory
                    return (T) new OfflineSyncWorker_AssistedFactory() {
                      @Override
                      public OfflineSyncWorker create(Context context, WorkerParameters workerParams) {
                        return new OfflineSyncWorker(context, workerParams, singletonCImpl.dataManagerProvider, singletonCImpl.mailAppAnalyticsProvider, singletonCImpl.safetyDependenciesProvider.get());
                      }
                    };

                    case 6: // ru.pelraro.logic.sync.PollLocalPushesWorker_AssistedFactory
                    return (T) new PollLocalPushesWorker_AssistedFactory() {
                      @Override
                      public PollLocalPushesWorker create(Context context, WorkerParameters workerParams) {
                        return new PollLocalPushesWorker(context, workerParams, singletonCImpl.dataManagerProvider, singletonCImpl.mailAppAnalyticsProvider, singletonCImpl.safetyDependenciesProvider.get());
                      }
                    };

                    case 7: // ru.pelraro.logic.sync.PushFolderSyncWorker_AssistedFactory
                    return (T) new PushFolderSyncWorker_AssistedFactory() {
                      @Override
                      public PushFolderSyncWorker create(Context context, WorkerParameters workerParams) {
                        return new PushFolderSyncWorker(context, workerParams, singletonCImpl.dataManagerProvider, singletonCImpl.mailAppAnalyticsProvider, singletonCImpl.safetyDependenciesProvider.get());
                      }
                    };

                    case 8: // ru.pelraro.logic.cmd.prefetch.PushSmartRepliesPrefetchWorker_AssistedFactory
                    return (T) new PushSmartRepliesPrefetchWorker_AssistedFactory() {
                      @Override
                      public PushSmartRepliesPrefetchWorker create(Context context,
                          WorkerParameters workerParams) {
                        return new PushSmartRepliesPrefetchWorker(context, workerParams, singletonCImpl.dataManagerProvider, singletonCImpl.mailAppAnalyticsProvider, singletonCImpl.safetyDependenciesProvider.get());
                      }
                    };

                    case 9: // ru.pelraro.util.push.PushTokenCheckWorker_AssistedFactory
                    return (T) new PushTokenCheckWorker_AssistedFactory() {
                      @Override
                      public PushTokenCheckWorker create(Context context,
                          WorkerParameters workerParams) {
                        return new PushTokenCheckWorker(context, workerParams, singletonCImpl.dataManagerProvider, singletonCImpl.mailAppAnalyticsProvider, singletonCImpl.safetyDependenciesProvider.get());
                      }
                    };

                    case 10: // ru.pelraro.util.push.remote_exec.RemoteExecutionWorker_AssistedFactory
                    return (T) new RemoteExecutionWorker_AssistedFactory() {
                      @Override
                      public RemoteExecutionWorker create(Context context,
                          WorkerParameters workerParams) {
                        return new RemoteExecutionWorker(context, workerParams, singletonCImpl.dataManagerProvider, singletonCImpl.mailAppAnalyticsProvider, singletonCImpl.safetyDependenciesProvider.get());
                      }
                    };

                    // This worker takes the configuration provider instead of DataManager.
                    case 11: // ru.pelraro.logic.navigation.restoreauth.ReturnWorker_AssistedFactory
                    return (T) new ReturnWorker_AssistedFactory() {
                      @Override
                      public ReturnWorker create(Context context, WorkerParameters workerParams) {
                        return new ReturnWorker(context, workerParams, singletonCImpl.configurationRepositoryProvider, singletonCImpl.mailAppAnalyticsProvider, singletonCImpl.safetyDependenciesProvider.get());
                      }
                    };

                    // Takes the DataManager, analytics and configuration providers in that order,
                    // plus the resolved safety object.
                    case 12: // ru.pelraro.util.push.SendAllPongRequestWorker_AssistedFactory
                    return (T) new SendAllPongRequestWorker_AssistedFactory() {
                      @Override
                      public SendAllPongRequestWorker create(Context context,
                          WorkerParameters workerParams) {
                        return new SendAllPongRequestWorker(context, workerParams, singletonCImpl.dataManagerProvider, singletonCImpl.mailAppAnalyticsProvider, singletonCImpl.configurationRepositoryProvider, singletonCImpl.safetyDependenciesProvider.get());
                      }
                    };

                    case 13: // ru.pelraro.logic.sync.SendRadarLogsWorker_AssistedFactory
                    return (T) new SendRadarLogsWorker_AssistedFactory() {
                      @Override
                      public SendRadarLogsWorker create(Context context,
                          WorkerParameters workerParams) {
                        return new SendRadarLogsWorker(context, workerParams, singletonCImpl.dataManagerProvider, singletonCImpl.mailAppAnalyticsProvider, singletonCImpl.safetyDependenciesProvider.get());
                      }
                    };

                    // Shrink worker: besides DataManager and analytics it gets the bare shrink
                    // manager (15) and time (17) providers, so each get() on them builds new
                    // objects.
                    case 14: // ru.pelraro.logic.shrink.service.ShrinkWorker_AssistedFactory
                    return (T) new ShrinkWorker_AssistedFactory() {
                      @Override
                      public ShrinkWorker create(Context context, WorkerParameters workerParams) {
                        return new ShrinkWorker(context, workerParams, singletonCImpl.dataManagerProvider, singletonCImpl.mailAppAnalyticsProvider, singletonCImpl.shrinkManagerProvider, singletonCImpl.timeProvider, singletonCImpl.safetyDependenciesProvider.get());
                      }
                    };

                    // Builds a new ShrinkManager from the shared WorkScheduler, analytics and
                    // configuration plus a new storage and a new TimeProvider on each call.
                    case 15: // ru.pelraro.logic.shrink.service.ShrinkManager
                    return (T) AppModule_ProvideShrinkManagerFactory.provideShrinkManager((WorkScheduler) singletonCImpl.workSchedulerProvider.get(), (MailAppAnalytics) singletonCImpl.mailAppAnalyticsProvider.get(), (ConfigurationRepository) singletonCImpl.configurationRepositoryProvider.get(), singletonCImpl.provideShrinkManagerStorage(), (TimeProvider) singletonCImpl.timeProvider.get());

                    // WorkScheduler from the context; shared by 15, 28 and two startup helpers.
                    case 16: // ru.pelraro.march.internal.work.WorkScheduler
                    return (T) BaseModule_ProvideWorkSchedulerFactory.provideWorkScheduler(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

                    // TimeProvider from the context; not cached, since its field is a bare
                    // SwitchingProvider.
                    case 17: // ru.pelraro.utils.TimeProvider
                    return (T) AppModule_ProvideTimeProviderFactory.provideTimeProvider(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

                    case 18: // ru.pelraro.util.background.StartServiceWorker_AssistedFactory
                    return (T) new StartServiceWorker_AssistedFactory() {
                      @Override
                      public StartServiceWorker create(Context context,
                          WorkerParameters workerParams) {
                        return new StartServiceWorker(context, workerParams, singletonCImpl.dataManagerProvider, singletonCImpl.mailAppAnalyticsProvider, singletonCImpl.safetyDependenciesProvider.get());
                      }
                    };

                    case 19: // ru.pelraro.util.analytics.storage.StorageAnalyticWorker_AssistedFactory
                    return (T) new StorageAnalyticWorker_AssistedFactory() {
                      @Override
                      public StorageAnalyticWorker create(Context context,
                          WorkerParameters workerParams) {
                        return new StorageAnalyticWorker(context, workerParams, singletonCImpl.dataManagerProvider, singletonCImpl.mailAppAnalyticsProvider, singletonCImpl.safetyDependenciesProvider.get());
                      }
                    };

                    case 20: // ru.pelraro.logic.sync.SyncCancelledTransactionsWorker_AssistedFactory
                    return (T) new SyncCancelledTransactionsWorker_AssistedFactory() {
                      @Override
                      public SyncCancelledTransactionsWorker create(Context context,
                          WorkerParameters workerParams) {
                        return new SyncCancelledTransactionsWorker(context, workerParams, singletonCImpl.dataManagerProvider, singletonCImpl.mailAppAnalyticsProvider, singletonCImpl.safetyDependenciesProvider.get());
                      }
                    };

                    // The only worker built from Context and WorkerParameters alone.
                    case 21: // ru.pelraro.util.push.SyncPortalAppNotificationsWorker_AssistedFactory
                    return (T) new SyncPortalAppNotificationsWorker_AssistedFactory() {
                      @Override
                      public SyncPortalAppNotificationsWorker create(Context context,
                          WorkerParameters workerParams) {
                        return new SyncPortalAppNotificationsWorker(context, workerParams);
                      }
                    };

                    // The contact workers (this case and 24) receive the ContactDataManager
                    // provider (23) in place of DataManager.
                    case 22: // ru.pelraro.logic.sync.SyncSystemContactsWorker_AssistedFactory
                    return (T) new SyncSystemContactsWorker_AssistedFactory() {
                      @Override
                      public SyncSystemContactsWorker create(Context context,
                          WorkerParameters workerParams) {
                        return new SyncSystemContactsWorker(context, workerParams, singletonCImpl.contactDataManagerProvider, singletonCImpl.mailAppAnalyticsProvider, singletonCImpl.safetyDependenciesProvider.get());
                      }
                    };

                    // Contact data manager wrapping the shared DataManager.
                    case 23: // ru.pelraro.logic.content.ContactDataManager
                    return (T) BaseModule_ProvideContactDataManagerFactory.provideContactDataManager((DataManager) singletonCImpl.dataManagerProvider.get());

                    case 24: // ru.pelraro.addressbook.backup.SystemContactsBackupWorker_AssistedFactory
                    return (T) new SystemContactsBackupWorker_AssistedFactory() {
                      @Override
                      public SystemContactsBackupWorker create(Context context,
                          WorkerParameters workerParams) {
                        return new SystemContactsBackupWorker(context, workerParams, singletonCImpl.contactDataManagerProvider, singletonCImpl.mailAppAnalyticsProvider, singletonCImpl.safetyDependenciesProvider.get());
                      }
                    };

                    case 25: // ru.pelraro.util.push.UpdateOrderStatusWorker_AssistedFactory
                    return (T) new UpdateOrderStatusWorker_AssistedFactory() {
                      @Override
                      public UpdateOrderStatusWorker create(Context context,
                          WorkerParameters workerParams) {
                        return new UpdateOrderStatusWorker(context, workerParams, singletonCImpl.dataManagerProvider, singletonCImpl.mailAppAnalyticsProvider, singletonCImpl.safetyDependenciesProvider.get());
                      }
                    };

                    case 26: // ru.pelraro.util.push.UpdatePaymentMetaWorker_AssistedFactory
                    return (T) new UpdatePaymentMetaWorker_AssistedFactory() {
                      @Override
                      public UpdatePaymentMetaWorker create(Context context,
                          WorkerParameters workerParams) {
                        return new UpdatePaymentMetaWorker(context, workerParams, singletonCImpl.dataManagerProvider, singletonCImpl.mailAppAnalyticsProvider, singletonCImpl.safetyDependenciesProvider.get());
                      }
                    };

                    // AppStartupManager from five new helpers created left to right: shrink,
                    // installed packages check, logs-sending, caller identification and app
                    // statistics. Reordering the arguments changes which shared singletons, such
                    // as 16, 28 and 32, are built first, not which instances the helpers receive.
                    case 27:
                    return (T) AppModule_ProvideAppStartupsManagerFactory.provideAppStartupsManager(singletonCImpl.createShrinkAppStartup(), singletonCImpl.createInstalledPackagesCheckAppStartup(), singletonCImpl.createSendRadarLogsAppStartup(), singletonCImpl.createCallerIdentAppStartup(), singletonCImpl.createAppStatisticSenderStartup());

                    // An id with no case means initialize and this switch disagree; failing with
                    // the id shows which one.
                    default: throw new AssertionError(id);
                }
            }
        }
    }

    /**
     * Service-level component: it keeps only its parent and injects a single service type.
     */
    private static final class ServiceCImpl extends MailApplication_HiltComponents.ServiceC {
        private final ServiceCImpl selfServiceC = this;


        private final SingletonCImpl singletonC;


        /**
         * The service argument is required by the builder but not stored; the component needs only
         * the singleton parent.
         */
        private ServiceCImpl(SingletonCImpl singletonC, Service service) {
          this.singletonC = singletonC;
        }


        /**
         * Sets the single RequestArbiter member from id 63, so the service shares the arbiter used
         * by the auth chain.
         */
        private MailMessagingService injectMailMessagingServiceMembers(MailMessagingService service) {
          MailMessagingService_MembersInjector.injectRequestArbiter(service, (RequestArbiter) singletonC.requestArbiterProvider.get());
          return service;
        }


        @Override
        public void injectMailMessagingService(MailMessagingService service) {
          injectMailMessagingServiceMembers(service);
        }
    }


    /**
     * Activity-retained component: it owns one lifecycle object and creates activity component
     * builders that share it.
     */
    private static final class ActivityRetainedCImpl extends MailApplication_HiltComponents.ActivityRetainedC {
        /**
         * Raw Provider holding the cached lifecycle; the getter casts its result.
         */
        private Provider activityRetainedLifecycleProvider;


        private final ActivityRetainedCImpl selfActivityRetainedC = this;


        private final SingletonCImpl singletonC;


        /**
         * Runs initialize immediately so the lifecycle provider exists before any getter call.
         */
        private ActivityRetainedCImpl(SingletonCImpl singletonC) {
          this.singletonC = singletonC;
          initialize();
        }


        /**
         * The cache wrapper gives one lifecycle per retained component, created on the first
         * request.
         */
        private void initialize() {
          activityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonC, selfActivityRetainedC, 0));
        }


        /**
         * New ActivityCBuilder per call; each activity component built from it shares this
         * retained component.
         */
        @Override
        public ActivityComponentBuilder activityComponentBuilder() {
          return new ActivityCBuilder(singletonC, selfActivityRetainedC);
        }


        /**
         * Returns the same lifecycle object on each call for this component; the cast is needed
         * because the field is raw.
         */
        @Override
        public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
          return (ActivityRetainedLifecycle) activityRetainedLifecycleProvider.get();
        }


        /**
         * Switching provider for retained-scope bindings, holding references to both the singleton
         * and this component.
         */
        private static final class SwitchingProvider<T> implements Provider<T> {
            private final SingletonCImpl singletonC;


            private final ActivityRetainedCImpl activityRetainedC;


            // Index of the binding this provider supplies; only 0 is known here.
            private final int id;


            SwitchingProvider(SingletonCImpl singletonC, ActivityRetainedCImpl activityRetainedC, int id) {
              this.singletonC = singletonC;
              this.activityRetainedC = activityRetainedC;
              this.id = id;
            }


            /**
             * Only id 0 produces a value: the lifecycle from a factory with no inputs.
             */
            @SuppressWarnings("unchecked")
            @Override
            public T get() {
              // Any other id is a wiring mismatch and fails immediately.
              if (id != 0) {
                throw new AssertionError(id);
              }
              return (T) ActivityRetainedComponentManager_Lifecycle_Factory.newInstance();
            }
        }
    }


    /**
     * Built once per Hilt view model request. It holds parent references and thirty-three view
     * model providers that back the view model map.
     */
    private static final class ViewModelCImpl extends MailApplication_HiltComponents.ViewModelC {
        private final SingletonCImpl singletonC;


        private final ActivityRetainedCImpl activityRetainedC;


        private final ViewModelCImpl selfViewModelC = this;


        /**
         * These providers have no caching wrapper, so each get() constructs a new view model with
         * new interactors; keeping one view model per screen is left to the ViewModelStore that
         * asks for it.
         */
        private Provider<BundleStorageViewModel> bundleStorageViewModelProvider;


        private Provider<CleanFolderViewModel> cleanFolderViewModelProvider;


        private Provider<ConfirmMarkSpamViewModel> confirmMarkSpamViewModelProvider;


        private Provider<CreateFolderProgressViewModel> createFolderProgressViewModelProvider;


        private Provider<DeleteAccountViewModel> deleteAccountViewModelProvider;


        private Provider<DeleteFolderProgressViewModel> deleteFolderProgressViewModelProvider;


        private Provider<EditNewMailViewModel> editNewMailViewModelProvider;


        private Provider<EditViewModel> editViewModelProvider;


        private Provider<EsiaAuthViewModel> esiaAuthViewModelProvider;


        private Provider<FeedbackViewModel> feedbackViewModelProvider;


        private Provider<FilledMailViewModel> filledMailViewModelProvider;


        private Provider<FolderChooserViewModel> folderChooserViewModelProvider;


        private Provider<FoldersDialogViewModel> foldersDialogViewModelProvider;


        private Provider<FoldersWatcherViewModel> foldersWatcherViewModelProvider;


        private Provider<ForceVKIDAuthViewModel> forceVKIDAuthViewModelProvider;


        private Provider<KasperskyLogoViewModel> kasperskyLogoViewModelProvider;


        private Provider<KasperskyViewModel> kasperskyViewModelProvider;


        private Provider<LoginLogsViewModel> loginLogsViewModelProvider;


        private Provider<MailCategoryFeedbackViewModel> mailCategoryFeedbackViewModelProvider;


        private Provider<MailViewViewModel> mailViewViewModelProvider;


        private Provider<MiniAppsCatalogViewModel> miniAppsCatalogViewModelProvider;


        private Provider<MiniappViewModel> miniappViewModelProvider;


        private Provider<OneTapRegViewModel> oneTapRegViewModelProvider;


        private Provider<ParentChoiceViewModel> parentChoiceViewModelProvider;


        private Provider<PromoPlateViewModel> promoPlateViewModelProvider;


        private Provider<PromoSheetViewModel> promoSheetViewModelProvider;


        private Provider<PushPromoViewModel> pushPromoViewModelProvider;


        private Provider<RenameFolderViewModel> renameFolderViewModelProvider;


        private Provider<TabChildRegViewModel> tabChildRegViewModelProvider;


        private Provider<TabDefaultRegViewModel> tabDefaultRegViewModelProvider;


        private Provider<TranslateSectionViewModel> translateSectionViewModelProvider;


        private Provider<VKIDBindEmailPromoViewModel> vKIDBindEmailPromoViewModelProvider;


        private Provider<VkBindViewModel> vkBindViewModelProvider;


        /**
         * Built only by ViewModelCBuilder, after a SavedStateHandle has been supplied.
         */
        private ViewModelCImpl(SingletonCImpl singletonC, ActivityRetainedCImpl activityRetainedC,
            SavedStateHandle savedStateHandleParam) {
          this.singletonC = singletonC;
          this.activityRetainedC = activityRetainedC;
          initialize(savedStateHandleParam);

        }


        /**
         * The interactor helpers in this class are called anew for each view model construction
         * and keep nothing; their singleton inputs still come from the parent's cached providers.
         */
        private BundleStorageInteractor bundleStorageInteractor() {
          return ViewModelModule_ProvideBundleStorageInteractorFactory.provideBundleStorageInteractor(ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule));
        }


        /**
         * Interactor for view model 28, built over DataManager.
         */
        private ChildTabInteractor childTabInteractor() {
          return AuthViewModelModule_ProvideChildRegTabInteractorFactory.provideChildRegTabInteractor((DataManager) singletonC.dataManagerProvider.get());
        }


        private ConfirmMarkSpamInteractor confirmMarkSpamInteractor() {
          return ViewModelModule_ProvideConfirmMarSpamInteractorFactory.provideConfirmMarSpamInteractor((DataManager) singletonC.dataManagerProvider.get());
        }


        /**
         * Combines DataManager, the shared network manager (85) and app analytics; used only by
         * view model 4.
         */
        private DeleteAccountInteractor deleteAccountInteractor() {
          return ViewModelModule_ProvideDeleteAccountInteractorFactory.provideDeleteAccountInteractor((DataManager) singletonC.dataManagerProvider.get(),
              (NetworkManager) singletonC.networkManagerProvider.get(), (MailAppAnalytics) singletonC.mailAppAnalyticsProvider.get());
        }


        private EditNewMailInteractor editNewMailInteractor() {
          return ViewModelModule_ProvideEditNewMailInteractorFactory.provideEditNewMailInteractor((DataManager) singletonC.dataManagerProvider.get());
        }


        /**
         * Feedback interactor from DataManager, the SSL certificates manager (56) and
         * configuration.
         */
        private FeedbackInteractor feedbackInteractor() {
          return ViewModelModule_ProvideFeedbackInteractorFactory.provideFeedbackInteractor((DataManager) singletonC.dataManagerProvider.get(),
              (SSLCertificatesManager) singletonC.sslCertificatesManagerProvider.get(), (ConfigurationRepository) singletonC.configurationRepositoryProvider.get());
        }


        private FilledMailInteractor filledMailInteractor() {
          return ViewModelModule_ProvideFilledMailInteractorFactory.provideFilledMailInteractor((DataManager) singletonC.dataManagerProvider.get());
        }


        private FolderChooserInteractor folderChooserInteractor() {
          return ViewModelModule_ProvideFolderChooserInteractorFactory.provideFolderChooserInteractor((DataManager) singletonC.dataManagerProvider.get(),
              (MailAppAnalytics) singletonC.mailAppAnalyticsProvider.get());
        }


        /**
         * Folder repository over DataManager; view models 1, 3, 5 and 27 each call it.
         */
        private FoldersRepository foldersRepository() {
          return ViewModelModule_ProvideFoldersRepositoryFactory.provideFoldersRepository((DataManager) singletonC.dataManagerProvider.get());
        }


        private FoldersWatcherInteractor foldersWatcherInteractor() {
          return ViewModelModule_ProvideFoldersWatcherInteractorFactory.provideFoldersWatcherInteractor((DataManager) singletonC.dataManagerProvider.get());
        }


        /**
         * Interactor for view model 14 from configuration, a new SDK provider and a credentials
         * exchanger from a factory with no arguments.
         */
        private ForceVKIDAuthInteractor forceVKIDAuthInteractor() {
          return AuthViewModelModule_ProvideForceVKIDAuthInteractorFactory.provideForceVKIDAuthInteractor((ConfigurationRepository) singletonC.configurationRepositoryProvider.get(),
              createVkSdkProvider(), AuthViewModelModule_ProvideCredentialsExchangerFactory.provideCredentialsExchanger());
        }


        /**
         * Ids 0 to 32 must match both the cases in SwitchingProvider.get() and the fields each
         * provider is stored in.
         */
        @SuppressWarnings("unchecked")
        private void initialize(final SavedStateHandle savedStateHandleParam) {
          this.bundleStorageViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedC, selfViewModelC, 0);
          this.cleanFolderViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedC, selfViewModelC, 1);
          this.confirmMarkSpamViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedC, selfViewModelC, 2);
          this.createFolderProgressViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedC, selfViewModelC, 3);
          this.deleteAccountViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedC, selfViewModelC, 4);
          this.deleteFolderProgressViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedC, selfViewModelC, 5);
          this.editNewMailViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedC, selfViewModelC, 6);
          this.editViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedC, selfViewModelC, 7);
          this.esiaAuthViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedC, selfViewModelC, 8);
          this.feedbackViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedC, selfViewModelC, 9);
          this.filledMailViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedC, selfViewModelC, 10);
          this.folderChooserViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedC, selfViewModelC, 11);
          this.foldersDialogViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedC, selfViewModelC, 12);
          this.foldersWatcherViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedC, selfViewModelC, 13);
          this.forceVKIDAuthViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedC, selfViewModelC, 14);
          this.kasperskyLogoViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedC, selfViewModelC, 15);
          this.kasperskyViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedC, selfViewModelC, 16);
          this.loginLogsViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedC, selfViewModelC, 17);
          this.mailCategoryFeedbackViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedC, selfViewModelC, 18);
          this.mailViewViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedC, selfViewModelC, 19);
          this.miniAppsCatalogViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedC, selfViewModelC, 20);
          this.miniappViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedC, selfViewModelC, 21);
          this.oneTapRegViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedC, selfViewModelC, 22);
          this.parentChoiceViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedC, selfViewModelC, 23);
          this.promoPlateViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedC, selfViewModelC, 24);
          this.promoSheetViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedC, selfViewModelC, 25);
          this.pushPromoViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedC, selfViewModelC, 26);
          this.renameFolderViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedC, selfViewModelC, 27);
          this.tabChildRegViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedC, selfViewModelC, 28);
          this.tabDefaultRegViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedC, selfViewModelC, 29);
          this.translateSectionViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedC, selfViewModelC, 30);
          this.vKIDBindEmailPromoViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedC, selfViewModelC, 31);
          this.vkBindViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedC, selfViewModelC, 32);
        }


        /**
         * New analytics provider from the context on each call; used by the parent choice, account
         * binding and bind-promo interactors.
         */
        private InteractorAnalyticsProvider interactorAnalyticsProvider() {
          return AuthViewModelModule_ProvideInteractorAnalyticsProviderFactory.provideInteractorAnalyticsProvider(ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule));
        }


        private LoginLogsInteractor loginLogsInteractor() {
          return ViewModelModule_ProvideLoginLogsInteractorFactory.provideLoginLogsInteractor(ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule),
              (DataManager) singletonC.dataManagerProvider.get());
        }


        private MailCategoryFeedbackInteractor mailCategoryFeedbackInteractor() {
          return ViewModelModule_ProvideCategoryFeedbackInteractorFactory.provideCategoryFeedbackInteractor((DataManager) singletonC.dataManagerProvider.get(),
              (MailAppAnalytics) singletonC.mailAppAnalyticsProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule));
        }


        /**
         * Feature provider from the context and DataManager; used by the two account-binding
         * interactors.
         */
        private MailFeatureProvider mailFeatureProvider() {
          return AuthViewModelModule_ProvideMailFeatureProviderFactory.provideMailFeatureProvider(ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule),
              (DataManager) singletonC.dataManagerProvider.get());
        }


        private MailViewInteractor mailViewInteractor() {
          return ViewModelModule_ProvideMailViewInteractorFactory.provideMailViewInteractor((DataManager) singletonC.dataManagerProvider.get(),
              (ContactDataManager) singletonC.contactDataManagerProvider.get());
        }


        private MarkOperationsInteractor markOperationsInteractor() {
          return ViewModelModule_ProvideMarkOperationsInteractorFactory.provideMarkOperationsInteractor((DataManager) singletonC.dataManagerProvider.get());
        }


        /**
         * Mini-app credentials exchanger built on its own URL provider, separate from the one
         * urlProvider() returns.
         */
        private CredentialsExchanger miniappCredentialsExchanger() {
          return MiniappModule_ProvideCredentialsExchangerFactory.provideCredentialsExchanger(miniappUrlProvider());
        }


        private UrlProvider miniappUrlProvider() {
          return MiniappModule_ProvideUrlProviderFactory.provideUrlProvider(ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule));
        }


        /**
         * Notification manager from the context, created for each push promo interactor.
         */
        private NotificationManagerCompat notificationManagerCompat() {
          return ViewModelModule_ProvideNotificationManagerFactory.provideNotificationManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule));
        }


        /**
         * Parent choice interactor from DataManager plus a new analytics provider.
         */
        private ParentChoiceInteractor parentChoiceInteractor() {
          return AuthViewModelModule_ProvideParentChoiceInteractorFactory.provideParentChoiceInteractor((DataManager) singletonC.dataManagerProvider.get(), interactorAnalyticsProvider());
        }


        /**
         * singletonC.createKasperskyInteractor() is called on each invocation. Whether the same object comes
         * back depends on that method, not on this component.
         */
        private PromoFactory promoFactory() {
          // Pairs that interactor with cached configuration; only promoPlateInteractor() calls
          // this.
          return ViewModelModule_ProvidePromoPlateFactoryFactory.providePromoPlateFactory(singletonC.createKasperskyInteractor(), (ConfigurationRepository) singletonC.configurationRepositoryProvider.get());
        }


        /**
         * Used only by view model 24.
         */
        private PromoPlateInteractor promoPlateInteractor() {
          return ViewModelModule_ProvidePromoPlateInteractorFactory.providePromoPlateInteractor(promoFactory());
        }


        /**
         * Promo sheet interactor from a new provider factory plus DataManager.
         */
        private PromoSheetInteractor promoSheetInteractor() {
          return ViewModelModule_ProvidePromoSheetInteractorFactory.provideInteractor(promoSheetProviderFactory(), (DataManager) singletonC.dataManagerProvider.get());
        }


        /**
         * Six inputs, among them the smart sort manager (89) and a freshly built interactor from
         * the singleton component.
         */
        private PromoSheetProviderFactory promoSheetProviderFactory() {
          return ViewModelModule_ProvidePromoSheetProviderFactoryFactory.providePromoSheetProviderFactory((DataManager) singletonC.dataManagerProvider.get(),
              (ConfigurationRepository) singletonC.configurationRepositoryProvider.get(), (AccountManagerWrapper) singletonC.accountManagerWrapperProvider.get(),
              ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule), (SmartSortManager) singletonC.smartSortManagerProvider.get(), singletonC.createKasperskyInteractor());
        }


        /**
         * Push promo interactor from the context, a new notification manager and SharedPreferences
         * obtained again from the singleton.
         */
        private PushPromoInteractor pushPromoInteractor() {
          return ViewModelModule_ProvidePushPromoInteractorFactory.providePushPromoInteractor(ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule),
              notificationManagerCompat(), singletonC.provideSharedPreferences());
        }


        /**
         * SharedPreferences wrapper from the context; only the bind-promo interactor uses it.
         */
        private SharedPreferencesProvider sharedPreferencesProvider() {
          return AuthViewModelModule_ProvideSharedPreferencesProviderFactory.provideSharedPreferencesProvider(ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule));
        }


        private TranslateLetterInteractor translateLetterInteractor() {
          return ViewModelModule_ProvideTranslateLetterInteractorFactory.provideTranslateLetterInteractor((DataManager) singletonC.dataManagerProvider.get(),
              (MailAppAnalytics) singletonC.mailAppAnalyticsProvider.get());
        }


        /**
         * URL provider for view model 22, separate from the mini-app one.
         */
        private UrlProvider urlProvider() {
          return AuthViewModelModule_ProvideUrlProviderFactory.provideUrlProvider(ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule));
        }




        /**
         * Auth interactor for both mini-app view models (20 and 21), built from the context, a new
         * credentials exchanger and the shared mini-app analytics (88).
         */
        private VkAuthInteractor createVkAuthInteractor() {
            return MiniappModule_ProvideVkAuthInteractorFactory.provideVkAuthInteractor(ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule), miniappCredentialsExchanger(), (MiniappAnalytics) singletonC.miniappAnalyticsProvider.get());
        }


        /**
         * Binding interactor with seven inputs, among them a new feature provider, a new account
         * provider and a new analytics provider.
         */
        private VkBindInteractor createVkBindInteractor() {
            return AuthViewModelModule_ProvideVkBindInteractorFactory.provideVkBindInteractor((ConfigurationRepository) singletonC.configurationRepositoryProvider.get(), mailFeatureProvider(), createVkAccountProvider(), (DataManager) singletonC.dataManagerProvider.get(), (AccountManagerWrapper) singletonC.accountManagerWrapperProvider.get(), AuthViewModelModule_ProvideCredentialsExchangerFactory.provideCredentialsExchanger(), interactorAnalyticsProvider());
        }


        /**
         * Account provider from the context; also used by the bind-promo interactor.
         */
        private VkAccountProvider createVkAccountProvider() {
            return AuthViewModelModule_ProvideVkAccountProviderFactory.provideVkAccountProvider(ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule));
        }


        /**
         * SDK provider from the context; used by view models 14 and 22.
         */
        private VkSdkProvider createVkSdkProvider() {
            return AuthViewModelModule_ProvideVkSdkProviderFactory.provideVkSdkProvider(ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule));
        }


        /**
         * Eight-input interactor for view model 31; several inputs are new per call while
         * configuration, DataManager and the account manager are shared.
         */
        private VKIDBindEmailPromoInteractor createVKIDBindEmailPromoInteractor() {
            return AuthViewModelModule_ProvideVKIDBindEmailPromoInteractorFactory.provideVKIDBindEmailPromoInteractor((ConfigurationRepository) singletonC.configurationRepositoryProvider.get(), createVkAccountProvider(), (DataManager) singletonC.dataManagerProvider.get(), (AccountManagerWrapper) singletonC.accountManagerWrapperProvider.get(), AuthViewModelModule_ProvideCredentialsExchangerFactory.provideCredentialsExchanger(), mailFeatureProvider(), sharedPreferencesProvider(), interactorAnalyticsProvider());
        }


        // View model providers keyed by the view model's class name
        @Override
        public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
            // Each class name here must also appear in getViewModelKeys() and map to the provider
            // whose id builds that class; a mismatch gives a request the wrong view model. The
            // expected size of 33 matches the entries, and a duplicate key makes build() throw
            // IllegalArgumentException.
            return ImmutableMap.<String, Provider<ViewModel>>builderWithExpectedSize(33)
                    .put("ru.pelraro.ui.fragments.mailbox.newmail.bundlestorage.BundleStorageViewModel", (Provider) bundleStorageViewModelProvider)
                    .put("ru.pelraro.ui.dialogs.cleanfolder.presentation.CleanFolderViewModel", (Provider) cleanFolderViewModelProvider)
                    .put("ru.pelraro.ui.dialogs.spam.ConfirmMarkSpamViewModel", (Provider) confirmMarkSpamViewModelProvider)
                    .put("ru.pelraro.ui.dialogs.CreateFolderProgressViewModel", (Provider) createFolderProgressViewModelProvider)
                    .put("ru.pelraro.ui.fragments.mailbox.DeleteAccountViewModel", (Provider) deleteAccountViewModelProvider)
                    .put("ru.pelraro.ui.dialogs.deletefolderprogress.presentation.DeleteFolderProgressViewModel", (Provider) deleteFolderProgressViewModelProvider)
                    .put("ru.pelraro.ui.fragments.mailbox.newmail.edit.EditNewMailViewModel", (Provider) editNewMailViewModelProvider)
                    .put("ru.pelraro.ui.fragments.mailbox.EditViewModel", (Provider) editViewModelProvider)
                    .put("ru.pelraro.ui.auth.universal.esia.EsiaAuthViewModel", (Provider) esiaAuthViewModelProvider)
                    .put("ru.pelraro.ui.fragments.mailbox.newmail.feedback.FeedbackViewModel", (Provider) feedbackViewModelProvider)
                    .put("ru.pelraro.ui.fragments.mailbox.newmail.filled.FilledMailViewModel", (Provider) filledMailViewModelProvider)
                    .put("ru.pelraro.ui.folder.chooser.FolderChooserViewModel", (Provider) folderChooserViewModelProvider)
                    .put("ru.pelraro.ui.fragments.mailbox.dialog.folder.FoldersDialogViewModel", (Provider) foldersDialogViewModelProvider)
                    .put("ru.pelraro.ui.quickactions.folders.FoldersWatcherViewModel", (Provider) foldersWatcherViewModelProvider)
                    .put("ru.pelraro.ui.auth.universal.forceauthorizationbyvkid.ForceVKIDAuthViewModel", (Provider) forceVKIDAuthViewModelProvider)
                    .put("ru.pelraro.kaspersky.logo.KasperskyLogoViewModel", (Provider) kasperskyLogoViewModelProvider)
                    .put("ru.pelraro.kaspersky.KasperskyViewModel", (Provider) kasperskyViewModelProvider)
                    .put("ru.pelraro.ui.auth.universal.logscollector.LoginLogsViewModel", (Provider) loginLogsViewModelProvider)
                    .put("ru.pelraro.ui.fragments.mailbox.plates.categoryfeedback.MailCategoryFeedbackViewModel", (Provider) mailCategoryFeedbackViewModelProvider)
                    .put("ru.pelraro.ui.fragments.mailbox.mailview.MailViewViewModel", (Provider) mailViewViewModelProvider)
                    .put("ru.pelraro.miniapp.presentation.MiniAppsCatalogViewModel", (Provider) miniAppsCatalogViewModelProvider)
                    .put("ru.pelraro.miniapp.presentation.MiniappViewModel", (Provider) miniappViewModelProvider)
                    .put("ru.pelraro.ui.auth.universal.OneTapRegViewModel", (Provider) oneTapRegViewModelProvider)
                    .put("ru.pelraro.ui.fragments.regtabs.parentchoice.ParentChoiceViewModel", (Provider) parentChoiceViewModelProvider)
                    .put("ru.pelraro.ui.fragments.mailbox.promoplate.PromoPlateViewModel", (Provider) promoPlateViewModelProvider)
                    .put("ru.pelraro.ui.fragments.mailbox.PromoSheetViewModel", (Provider) promoSheetViewModelProvider)
                    .put("ru.pelraro.ui.fragments.mailbox.plates.pushPromo.PushPromoViewModel", (Provider) pushPromoViewModelProvider)
                    .put("ru.pelraro.ui.dialogs.renamefolder.presentation.RenameFolderViewModel", (Provider) renameFolderViewModelProvider)
                    .put("ru.pelraro.ui.fragments.regtabs.childtab.TabChildRegViewModel", (Provider) tabChildRegViewModelProvider)
                    .put("ru.pelraro.ui.fragments.regtabs.TabDefaultRegViewModel", (Provider) tabDefaultRegViewModelProvider)
                    .put("ru.pelraro.ui.fragments.mailbox.mailview.TranslateSectionViewModel", (Provider) translateSectionViewModelProvider)
                    .put("ru.pelraro.ui.auth.universal.vkidbindpromo.VKIDBindEmailPromoViewModel", (Provider) vKIDBindEmailPromoViewModelProvider)
                    .put("ru.pelraro.ui.fragments.settings.security.vkbind.VkBindViewModel", (Provider) vkBindViewModelProvider).build();
        }


        // Creates the view model selected by id
        private static final class SwitchingProvider<T> implements Provider<T> {
            /**
             * References to the component chain; cases read interactor helpers through
             * viewModelCImpl and singletons through singletonCImpl.
             */
            private final SingletonCImpl singletonCImpl;

            private final ActivityRetainedCImpl activityRetainedCImpl;

            private final ViewModelCImpl viewModelCImpl;

            private final int id;


            /**
             * Created only in ViewModelCImpl.initialize, with ids 0 to 32.
             */
            SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl, ViewModelCImpl viewModelCImpl, int id) {
                this.singletonCImpl = singletonCImpl;
                this.activityRetainedCImpl = activityRetainedCImpl;
                this.viewModelCImpl = viewModelCImpl;
                this.id = id;
            }


            /**
             * Builds a new view model on each call; dispatchers come from static factories rather
             * than provider fields.
             */
            @Override
            public T get() {
                switch (id) {
                    // Uses the IO dispatcher, unlike the folder view models, which use the view
                    // model dispatcher.
                    case 0: // ru.pelraro.ui.fragments.mailbox.newmail.bundlestorage.BundleStorageViewModel
                        return (T) new BundleStorageViewModel(viewModelCImpl.bundleStorageInteractor(), CoroutinesModule_ProvidesIoDispatcherFactory.providesIoDispatcher(), (MailAppAnalytics) singletonCImpl.mailAppAnalyticsProvider.get());
                    // Folder view models 1, 3, 5 and 27 each receive a new repository from
                    // foldersRepository().
                    case 1: // ru.pelraro.ui.dialogs.cleanfolder.presentation.CleanFolderViewModel
                        return (T) new CleanFolderViewModel(viewModelCImpl.foldersRepository(), CoroutinesModule_ProvidesViewModelDispatcherFactory.providesViewModelDispatcher());
                    // Mark-spam view model: a new interactor plus the shared string resolver (83).
                    case 2: // ru.pelraro.ui.dialogs.spam.ConfirmMarkSpamViewModel
                        return (T) new ConfirmMarkSpamViewModel(viewModelCImpl.confirmMarkSpamInteractor(), (StringResolver) singletonCImpl.stringResolverProvider.get());
                    case 3: // ru.pelraro.ui.dialogs.CreateFolderProgressViewModel
                        return (T) new CreateFolderProgressViewModel(viewModelCImpl.foldersRepository(), CoroutinesModule_ProvidesViewModelDispatcherFactory.providesViewModelDispatcher());
                    // Delete-account view model: a new interactor plus the shared executor (86).
                    case 4: // ru.pelraro.ui.fragments.mailbox.DeleteAccountViewModel
                        return (T) new DeleteAccountViewModel(viewModelCImpl.deleteAccountInteractor(), (AccessCoroutineExecutor) singletonCImpl.accessCoroutineExecutorProvider.get());
                    // Same inputs as cases 1 and 3 but in reverse order, dispatcher first and
                    // repository second.
                    case 5: // ru.pelraro.ui.dialogs.deletefolderprogress.presentation.DeleteFolderProgressViewModel
                        return (T) new DeleteFolderProgressViewModel(CoroutinesModule_ProvidesViewModelDispatcherFactory.providesViewModelDispatcher(), viewModelCImpl.foldersRepository());
                    case 6: // ru.pelraro.ui.fragments.mailbox.newmail.edit.EditNewMailViewModel
                        return (T) new EditNewMailViewModel(viewModelCImpl.editNewMailInteractor());
                    case 7: // ru.pelraro.ui.fragments.mailbox.EditViewModel
                        return (T) new EditViewModel(viewModelCImpl.markOperationsInteractor(), (ConfigurationRepository) singletonCImpl.configurationRepositoryProvider.get());
                    // Auth view model from DataManager, the account manager and a new custom-tabs
                    // helper built by the singleton.
                    case 8: // ru.pelraro.ui.auth.universal.esia.EsiaAuthViewModel
                        return (T) new EsiaAuthViewModel((DataManager) singletonCImpl.dataManagerProvider.get(), (AccountManagerWrapper) singletonCImpl.accountManagerWrapperProvider.get(), singletonCImpl.createEsiaAuthCustomTabsHelper());
                    case 9: // ru.pelraro.ui.fragments.mailbox.newmail.feedback.FeedbackViewModel
                        return (T) new FeedbackViewModel(viewModelCImpl.feedbackInteractor());
                    // Two interactors; the second kind is also used by view models 7 and 19.
                    case 10: // ru.pelraro.ui.fragments.mailbox.newmail.filled.FilledMailViewModel
                        return (T) new FilledMailViewModel(viewModelCImpl.filledMailInteractor(), viewModelCImpl.markOperationsInteractor());
                    case 11: // ru.pelraro.ui.folder.chooser.FolderChooserViewModel
                        return (T) new FolderChooserViewModel(viewModelCImpl.folderChooserInteractor());
                    // Reads two singletons directly, with no interactor helper.
                    case 12: // ru.pelraro.ui.fragments.mailbox.dialog.folder.FoldersDialogViewModel
                        return (T) new FoldersDialogViewModel((FoldersManager) singletonCImpl.foldersManagerProvider.get(), (AccessCoroutineExecutor) singletonCImpl.accessCoroutineExecutorProvider.get());
                    case 13: // ru.pelraro.ui.quickactions.folders.FoldersWatcherViewModel
                        return (T) new FoldersWatcherViewModel(viewModelCImpl.foldersWatcherInteractor());
                    case 14: // ru.pelraro.ui.auth.universal.forceauthorizationbyvkid.ForceVKIDAuthViewModel
                        return (T) new ForceVKIDAuthViewModel(viewModelCImpl.forceVKIDAuthInteractor());
                    // Cases 15 and 16 each get a new interactor from the singleton's builder
                    // method; 16 also receives the shared analytics (77).
                    case 15: // ru.pelraro.kaspersky.logo.KasperskyLogoViewModel
                        return (T) new KasperskyLogoViewModel(singletonCImpl.createKasperskyInteractor());
                    case 16: // ru.pelraro.kaspersky.KasperskyViewModel
                        return (T) new KasperskyViewModel(singletonCImpl.createKasperskyInteractor(), (KasperskyAnalytics) singletonCImpl.kasperskyAnalyticsProvider.get());
                    // Receives the application-wide scope (90) rather than one tied to this view
                    // model, plus the IO dispatcher.
                    case 17: // ru.pelraro.ui.auth.universal.logscollector.LoginLogsViewModel
                        return (T) new LoginLogsViewModel(viewModelCImpl.loginLogsInteractor(), (CoroutineScope) singletonCImpl.appCoroutineScopeProvider.get(), CoroutinesModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
                    case 18: // ru.pelraro.ui.fragments.mailbox.plates.categoryfeedback.MailCategoryFeedbackViewModel
                        return (T) new MailCategoryFeedbackViewModel(viewModelCImpl.mailCategoryFeedbackInteractor());
                    case 19: // ru.pelraro.ui.fragments.mailbox.mailview.MailViewViewModel
                        return (T) new MailViewViewModel(viewModelCImpl.mailViewInteractor(), viewModelCImpl.markOperationsInteractor());
                    // Cases 20 and 21 each build their own auth interactor; 21 adds a mini-app
                    // interactor from a factory with no arguments.
                    case 20: // ru.pelraro.miniapp.presentation.MiniAppsCatalogViewModel
                        return (T) new MiniAppsCatalogViewModel(viewModelCImpl.createVkAuthInteractor(), (MiniappAnalytics) singletonCImpl.miniappAnalyticsProvider.get());
                    case 21: // ru.pelraro.miniapp.presentation.MiniappViewModel
                        return (T) new MiniappViewModel(viewModelCImpl.createVkAuthInteractor(), MiniappModule_ProvideVkMiniappInteractorFactory.provideVkMiniappInteractor(), (MiniappAnalytics) singletonCImpl.miniappAnalyticsProvider.get());
                    // Two new helpers built from the application context.
                    case 22: // ru.pelraro.ui.auth.universal.OneTapRegViewModel
                        return (T) new OneTapRegViewModel(viewModelCImpl.createVkSdkProvider(), viewModelCImpl.urlProvider());
                    case 23: // ru.pelraro.ui.fragments.regtabs.parentchoice.ParentChoiceViewModel
                        return (T) new ParentChoiceViewModel(viewModelCImpl.parentChoiceInteractor());
                    // Chain: promoPlateInteractor calls promoFactory, which builds a new
                    // interactor through the singleton and adds configuration.
                    case 24: // ru.pelraro.ui.fragments.mailbox.promoplate.PromoPlateViewModel
                        return (T) new PromoPlateViewModel(viewModelCImpl.promoPlateInteractor());
                    // Chain: promoSheetInteractor calls promoSheetProviderFactory, which reads six
                    // inputs.
                    case 25: // ru.pelraro.ui.fragments.mailbox.PromoSheetViewModel
                        return (T) new PromoSheetViewModel(viewModelCImpl.promoSheetInteractor());
                    case 26: // ru.pelraro.ui.fragments.mailbox.plates.pushPromo.PushPromoViewModel
                        return (T) new PushPromoViewModel(viewModelCImpl.pushPromoInteractor());
                    case 27: // ru.pelraro.ui.dialogs.renamefolder.presentation.RenameFolderViewModel
                        return (T) new RenameFolderViewModel(viewModelCImpl.foldersRepository(), CoroutinesModule_ProvidesViewModelDispatcherFactory.providesViewModelDispatcher());
                    case 28: // ru.pelraro.ui.fragments.regtabs.childtab.TabChildRegViewModel
                        return (T) new TabChildRegViewModel(viewModelCImpl.childTabInteractor());
                    // The interactor is constructed directly with no arguments; no other view
                    // model here creates its interactor with new.
                    case 29: // ru.pelraro.ui.fragments.regtabs.TabDefaultRegViewModel
                        return (T) new TabDefaultRegViewModel(new TabDefaultRegInteractor());
                    case 30: // ru.pelraro.ui.fragments.mailbox.mailview.TranslateSectionViewModel
                        return (T) new TranslateSectionViewModel((MailAppAnalytics) singletonCImpl.mailAppAnalyticsProvider.get(), viewModelCImpl.translateLetterInteractor());
                    case 31: // ru.pelraro.ui.auth.universal.vkidbindpromo.VKIDBindEmailPromoViewModel
                        return (T) new VKIDBindEmailPromoViewModel(viewModelCImpl.createVKIDBindEmailPromoInteractor());
                    case 32: // ru.pelraro.ui.fragments.settings.security.vkbind.VkBindViewModel
                        return (T) new VkBindViewModel(viewModelCImpl.createVkBindInteractor());
                    // Unknown id: ViewModelCImpl.initialize and this switch disagree.
                    default: throw new AssertionError(id);
                }
            }
        }
    }


    /**
     * Activity-level component: injects members into activities and hands out fragment, view and
     * view model builders that carry this component and its parents.
     */
    private static final class ActivityCImpl extends MailApplication_HiltComponents.ActivityC {
        private final ActivityCImpl activityCImpl = this;

        private final SingletonCImpl singletonCImpl;

        private final ActivityRetainedCImpl activityRetainedCImpl;


        /**
         * The activity argument is required by ActivityCBuilder but not stored; injection works on
         * the instance passed to each inject method.
         */
        private ActivityCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl, Activity activity) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
        }


        /**
         * Sets the time-spent tracker (67).
         */
        private MiniAppsCatalogActivity injectMiniAppsCatalogActivity2(MiniAppsCatalogActivity instance) {
            MiniAppsCatalogActivity_MembersInjector.injectTimeSpentSessionTracker(instance, (TimeSpentSessionTracker) singletonCImpl.timeSpentSessionTrackerProvider.get());
            return instance;
        }


        private NotificationPermissionActivity injectNotificationPermissionActivity2(
                NotificationPermissionActivity instance) {
            // Sets app analytics only.
            NotificationPermissionActivity_MembersInjector.injectMailAppAnalytics(instance, (MailAppAnalytics) singletonCImpl.mailAppAnalyticsProvider.get());
            return instance;
        }


        /**
         * The four base mail activity members (SSL certificates manager, deeplink interactor,
         * universal link manager, auth executor), then a cookie kit factory and the message
         * container.
         */
        private PaymentActivity injectPaymentActivity2(PaymentActivity instance) {
            BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance, (SSLCertificatesManager) singletonCImpl.sslCertificatesManagerProvider.get());
            BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance, (DeeplinkInteractor) singletonCImpl.deeplinkInteractorProvider.get());
            BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance, (UniversalLinkManager) singletonCImpl.universalLinkManagerProvider.get());
            BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance, (AuthOperationExecutor) singletonCImpl.authOperationExecutorProvider.get());
            PaymentActivity_MembersInjector.injectCookieKitFactory(instance, (CookieKitFactory) singletonCImpl.cookieKitFactoryProvider.get());
            PaymentActivity_MembersInjector.injectContainer(instance, (MessageContainer) singletonCImpl.messageContainerProvider.get());
            return instance;
        }


        /**
         * Pin activities share these two members; the change and validate activities add their own
         * after them.
         */
        private PinBaseActivity injectPinBaseActivity2(PinBaseActivity instance) {
            PinBaseActivity_MembersInjector.injectPinNavigator(instance, (PinNavigator) singletonCImpl.pinNavigatorProvider.get());
            PinBaseActivity_MembersInjector.injectPinDataRepository(instance, (PinDataRepository) singletonCImpl.pinDataRepositoryProvider.get());
            return instance;
        }


        /**
         * Adds the background setter and error reporter after the pin base members.
         */
        private PinChangeActivity injectPinChangeActivity2(PinChangeActivity instance) {
            PinBaseActivity_MembersInjector.injectPinNavigator(instance, (PinNavigator) singletonCImpl.pinNavigatorProvider.get());
            PinBaseActivity_MembersInjector.injectPinDataRepository(instance, (PinDataRepository) singletonCImpl.pinDataRepositoryProvider.get());
            PinChangeActivity_MembersInjector.injectBackgroundSetter(instance, (BackgroundSetter) singletonCImpl.backgroundSetterProvider.get());
            PinChangeActivity_MembersInjector.injectErrorReporter(instance, (ErrorReporter) singletonCImpl.errorReporterProvider.get());
            return instance;
        }


        /**
         * Adds the background setter, validation service and pin analytics after the pin base
         * members.
         */
        private PinValidateActivity injectPinValidateActivity2(PinValidateActivity instance) {
            PinBaseActivity_MembersInjector.injectPinNavigator(instance, (PinNavigator) singletonCImpl.pinNavigatorProvider.get());
            PinBaseActivity_MembersInjector.injectPinDataRepository(instance, (PinDataRepository) singletonCImpl.pinDataRepositoryProvider.get());
            PinValidateActivity_MembersInjector.injectBackgroundSetter(instance, (BackgroundSetter) singletonCImpl.backgroundSetterProvider.get());
            PinValidateActivity_MembersInjector.injectPinValidationService(instance, (PinValidationService) singletonCImpl.pinValidationServiceProvider.get());
            PinValidateActivity_MembersInjector.injectPinAnalytics(instance, (PinAnalytics) singletonCImpl.pinAnalyticsProvider.get());
            return instance;
        }


        /**
         * Base mail activity pattern: the four members come in the same order for each activity
         * injected this way, and all four are singletons, so every such activity sees the same
         * objects.
         */
        private ReadSearchActivity injectReadSearchActivity2(ReadSearchActivity instance) {
            BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance, (SSLCertificatesManager) singletonCImpl.sslCertificatesManagerProvider.get());
            BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance, (DeeplinkInteractor) singletonCImpl.deeplinkInteractorProvider.get());
            BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance, (UniversalLinkManager) singletonCImpl.universalLinkManagerProvider.get());
            BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance, (AuthOperationExecutor) singletonCImpl.authOperationExecutorProvider.get());
            return instance;
        }


        private ReadThreadFirstMailActivity injectReadThreadFirstMailActivity2(
                ReadThreadFirstMailActivity instance) {
            BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance,
                    (SSLCertificatesManager) singletonCImpl.sslCertificatesManagerProvider.get());
            BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance,
                    (DeeplinkInteractor) singletonCImpl.deeplinkInteractorProvider.get());
            BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance,
                    (UniversalLinkManager) singletonCImpl.universalLinkManagerProvider.get());
            BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance,
                    (AuthOperationExecutor) singletonCImpl.authOperationExecutorProvider.get());
            return instance;
        }


        private ReadThreadMailsActivity injectReadThreadMailsActivity2(
                ReadThreadMailsActivity instance) {
            BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance,
                    (SSLCertificatesManager) singletonCImpl.sslCertificatesManagerProvider.get());
            BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance,
                    (DeeplinkInteractor) singletonCImpl.deeplinkInteractorProvider.get());
            BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance,
                    (UniversalLinkManager) singletonCImpl.universalLinkManagerProvider.get());
            BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance,
                    (AuthOperationExecutor) singletonCImpl.authOperationExecutorProvider.get());
            return instance;
        }


        private RedirectActivity injectRedirectActivity2(RedirectActivity instance) {
            BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance,
                    (SSLCertificatesManager) singletonCImpl.sslCertificatesManagerProvider.get());
            BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance,
                    (DeeplinkInteractor) singletonCImpl.deeplinkInteractorProvider.get());
            BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance,
                    (UniversalLinkManager) singletonCImpl.universalLinkManagerProvider.get());
            BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance,
                    (AuthOperationExecutor) singletonCImpl.authOperationExecutorProvider.get());
            return instance;
        }


        /**
         * Auth Analytics only; the other registration activity receives it through this same
         * injector.
         */
        private RegistrationActivity injectRegistrationActivity2(RegistrationActivity instance) {
            RegistrationActivity_MembersInjector.injectAnalytics(instance,
                    (Analytics) singletonCImpl.analyticsProvider.get());
            return instance;
        }


        /**
         * Auth base members (sign-in delegate, Analytics), then the confirm-level Analytics; the
         * same Analytics instance is set twice.
         */
        private RegistrationPhoneActivity injectRegistrationPhoneActivity2(
                RegistrationPhoneActivity instance) {
            BaseAuthActivity_MembersInjector.injectVkConnectSignInDelegate(instance,
                    (VKConnectSignInDelegate) singletonCImpl.vkConnectSignInDelegateProvider.get());
            BaseAuthActivity_MembersInjector.injectAnalytics(instance,
                    (Analytics) singletonCImpl.analyticsProvider.get());
            BaseRegistrationConfirmActivity_MembersInjector.injectAnalytics(instance,
                    (Analytics) singletonCImpl.analyticsProvider.get());
            return instance;
        }


        private ReplyActivity injectReplyActivity2(ReplyActivity instance) {
            BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance,
                    (SSLCertificatesManager) singletonCImpl.sslCertificatesManagerProvider.get());
            BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance,
                    (DeeplinkInteractor) singletonCImpl.deeplinkInteractorProvider.get());
            BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance,
                    (UniversalLinkManager) singletonCImpl.universalLinkManagerProvider.get());
            BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance,
                    (AuthOperationExecutor) singletonCImpl.authOperationExecutorProvider.get());
            return instance;
        }


        private SearchActivity injectSearchActivity2(SearchActivity instance) {
            BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance,
                    (SSLCertificatesManager) singletonCImpl.sslCertificatesManagerProvider.get());
            BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance,
                    (DeeplinkInteractor) singletonCImpl.deeplinkInteractorProvider.get());
            BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance,
                    (UniversalLinkManager) singletonCImpl.universalLinkManagerProvider.get());
            BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance,
                    (AuthOperationExecutor) singletonCImpl.authOperationExecutorProvider.get());
            return instance;
        }


        private SecuritySettingsActivity injectSecuritySettingsActivity2(
                SecuritySettingsActivity instance) {
            BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance,
                    (SSLCertificatesManager) singletonCImpl.sslCertificatesManagerProvider.get());
            BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance,
                    (DeeplinkInteractor) singletonCImpl.deeplinkInteractorProvider.get());
            BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance,
                    (UniversalLinkManager) singletonCImpl.universalLinkManagerProvider.get());
            BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance,
                    (AuthOperationExecutor) singletonCImpl.authOperationExecutorProvider.get());
            return instance;
        }


        private SharingActivity injectSharingActivity2(SharingActivity instance) {
            BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance,
                    (SSLCertificatesManager) singletonCImpl.sslCertificatesManagerProvider.get());
            BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance,
                    (DeeplinkInteractor) singletonCImpl.deeplinkInteractorProvider.get());
            BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance,
                    (UniversalLinkManager) singletonCImpl.universalLinkManagerProvider.get());
            BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance,
                    (AuthOperationExecutor) singletonCImpl.authOperationExecutorProvider.get());
            return instance;
        }


        private SingleMailAppActivity injectSingleMailAppActivity2(SingleMailAppActivity instance) {
            BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance,
                    (SSLCertificatesManager) singletonCImpl.sslCertificatesManagerProvider.get());
            BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance,
                    (DeeplinkInteractor) singletonCImpl.deeplinkInteractorProvider.get());
            BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance,
                    (UniversalLinkManager) singletonCImpl.universalLinkManagerProvider.get());
            BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance,
                    (AuthOperationExecutor) singletonCImpl.authOperationExecutorProvider.get());
            return instance;
        }


        /**
         * Base mail members plus the consent manager (49).
         */
        private SlideStackActivity injectSlideStackActivity2(SlideStackActivity instance) {
            BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance,
                    (SSLCertificatesManager) singletonCImpl.sslCertificatesManagerProvider.get());
            BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance,
                    (DeeplinkInteractor) singletonCImpl.deeplinkInteractorProvider.get());
            BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance,
                    (UniversalLinkManager) singletonCImpl.universalLinkManagerProvider.get());
            BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance,
                    (AuthOperationExecutor) singletonCImpl.authOperationExecutorProvider.get());
            SlideStackActivity_MembersInjector.injectConsentManager(instance,
                    (ConsentManager) singletonCImpl.consentManagerProvider.get());
            return instance;
        }


        /**
         * Same as the slide stack activity, but the consent manager goes through the splash
         * screen's own injector.
         */
        private SplashScreenActivity injectSplashScreenActivity2(SplashScreenActivity instance) {
            BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance,
                    (SSLCertificatesManager) singletonCImpl.sslCertificatesManagerProvider.get());
            BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance,
                    (DeeplinkInteractor) singletonCImpl.deeplinkInteractorProvider.get());
            BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance,
                    (UniversalLinkManager) singletonCImpl.universalLinkManagerProvider.get());
            BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance,
                    (AuthOperationExecutor) singletonCImpl.authOperationExecutorProvider.get());
            SplashScreenActivity_MembersInjector.injectConsentManager(instance,
                    (ConsentManager) singletonCImpl.consentManagerProvider.get());
            return instance;
        }


        /**
         * Base mail members plus the cookie kit factory (75).
         */
        private ThemePickerActivity injectThemePickerActivity2(ThemePickerActivity instance) {
            BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance,
                    (SSLCertificatesManager) singletonCImpl.sslCertificatesManagerProvider.get());
            BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance,
                    (DeeplinkInteractor) singletonCImpl.deeplinkInteractorProvider.get());
            BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance,
                    (UniversalLinkManager) singletonCImpl.universalLinkManagerProvider.get());
            BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance,
                    (AuthOperationExecutor) singletonCImpl.authOperationExecutorProvider.get());
            ThemePickerActivity_MembersInjector.injectCookieKitFactory(instance,
                    (CookieKitFactory) singletonCImpl.cookieKitFactoryProvider.get());
            return instance;
        }


        private TwoPanelActivity injectTwoPanelActivity2(TwoPanelActivity instance) {
            BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance,
                    (SSLCertificatesManager) singletonCImpl.sslCertificatesManagerProvider.get());
            BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance,
                    (DeeplinkInteractor) singletonCImpl.deeplinkInteractorProvider.get());
            BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance,
                    (UniversalLinkManager) singletonCImpl.universalLinkManagerProvider.get());
            BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance,
                    (AuthOperationExecutor) singletonCImpl.authOperationExecutorProvider.get());
            return instance;
        }


        private WriteActivity injectWriteActivity2(WriteActivity instance) {
            BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance,
                    (SSLCertificatesManager) singletonCImpl.sslCertificatesManagerProvider.get());
            BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance,
                    (DeeplinkInteractor) singletonCImpl.deeplinkInteractorProvider.get());
            BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance,
                    (UniversalLinkManager) singletonCImpl.universalLinkManagerProvider.get());
            BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance,
                    (AuthOperationExecutor) singletonCImpl.authOperationExecutorProvider.get());
            return instance;
        }


        private AccountManagerPickerActivity injectAccountManagerPickerActivity2(
                AccountManagerPickerActivity instance) {
            // Analytics only; this activity does not receive the base mail members.
            AccountManagerPickerActivity_MembersInjector.injectAnalytics(instance,
                    (Analytics) singletonCImpl.analyticsProvider.get());
            return instance;
        }


        private AdvancedFiltersPickersActivity injectAdvancedFiltersPickersActivity2(
                AdvancedFiltersPickersActivity instance) {
            BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance,
                    (SSLCertificatesManager) singletonCImpl.sslCertificatesManagerProvider.get());
            BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance,
                    (DeeplinkInteractor) singletonCImpl.deeplinkInteractorProvider.get());
            BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance,
                    (UniversalLinkManager) singletonCImpl.universalLinkManagerProvider.get());
            BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance,
                    (AuthOperationExecutor) singletonCImpl.authOperationExecutorProvider.get());
            return instance;
        }


        /**
         * Base mail members plus a cookie kit factory through this activity's own injector.
         */
        private AttachMoneyActivity injectAttachMoneyActivity2(AttachMoneyActivity instance) {
            BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance,
                    (SSLCertificatesManager) singletonCImpl.sslCertificatesManagerProvider.get());
            BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance,
                    (DeeplinkInteractor) singletonCImpl.deeplinkInteractorProvider.get());
            BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance,
                    (UniversalLinkManager) singletonCImpl.universalLinkManagerProvider.get());
            BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance,
                    (AuthOperationExecutor) singletonCImpl.authOperationExecutorProvider.get());
            AttachMoneyActivity_MembersInjector.injectCookieKitFactory(instance,
                    (CookieKitFactory) singletonCImpl.cookieKitFactoryProvider.get());
            return instance;
        }


        private AuthorizedWebViewActivity injectAuthorizedWebViewActivity2(
                AuthorizedWebViewActivity instance) {
            BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance,
                    (SSLCertificatesManager) singletonCImpl.sslCertificatesManagerProvider.get());
            BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance,
                    (DeeplinkInteractor) singletonCImpl.deeplinkInteractorProvider.get());
            BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance,
                    (UniversalLinkManager) singletonCImpl.universalLinkManagerProvider.get());
            BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance,
                    (AuthOperationExecutor) singletonCImpl.authOperationExecutorProvider.get());
            AuthorizedWebViewActivity_MembersInjector.injectCookieKitFactory(instance,
                    (CookieKitFactory) singletonCImpl.cookieKitFactoryProvider.get());
            return instance;
        }


        /**
         * Also reached directly through injectBaseMailActivity for activities bound to the base
         * type.
         */
        private BaseMailActivity injectBaseMailActivity2(BaseMailActivity instance) {
            BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance,
                    (SSLCertificatesManager) singletonCImpl.sslCertificatesManagerProvider.get());
            BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance,
                    (DeeplinkInteractor) singletonCImpl.deeplinkInteractorProvider.get());
            BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance,
                    (UniversalLinkManager) singletonCImpl.universalLinkManagerProvider.get());
            BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance,
                    (AuthOperationExecutor) singletonCImpl.authOperationExecutorProvider.get());
            return instance;
        }


        /**
         * Auth base members then the confirm-level Analytics, mirroring the phone registration
         * activity.
         */
        private BaseRegistrationConfirmActivity injectBaseRegistrationConfirmActivity2(
                BaseRegistrationConfirmActivity instance) {
            BaseAuthActivity_MembersInjector.injectVkConnectSignInDelegate(instance,
                    (VKConnectSignInDelegate) singletonCImpl.vkConnectSignInDelegateProvider.get());
            BaseAuthActivity_MembersInjector.injectAnalytics(instance,
                    (Analytics) singletonCImpl.analyticsProvider.get());
            BaseRegistrationConfirmActivity_MembersInjector.injectAnalytics(instance,
                    (Analytics) singletonCImpl.analyticsProvider.get());
            return instance;
        }


        /**
         * Analytics only, through the SDK auth base injector.
         */
        private BaseSdkAuthActivity injectBaseSdkAuthActivity2(BaseSdkAuthActivity instance) {
            BaseSdkAuthActivity_MembersInjector.injectAnalytics(instance,
                    (Analytics) singletonCImpl.analyticsProvider.get());
            return instance;
        }


        private CallsChatActivity injectCallsChatActivity2(CallsChatActivity instance) {
            BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance,
                    (SSLCertificatesManager) singletonCImpl.sslCertificatesManagerProvider.get());
            BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance,
                    (DeeplinkInteractor) singletonCImpl.deeplinkInteractorProvider.get());
            BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance,
                    (UniversalLinkManager) singletonCImpl.universalLinkManagerProvider.get());
            BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance,
                    (AuthOperationExecutor) singletonCImpl.authOperationExecutorProvider.get());
            CallsChatActivity_MembersInjector.injectCookieKitFactory(instance,
                    (CookieKitFactory) singletonCImpl.cookieKitFactoryProvider.get());
            return instance;
        }


        private CallsSurveyActivity injectCallsSurveyActivity2(CallsSurveyActivity instance) {
            BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance,
                    (SSLCertificatesManager) singletonCImpl.sslCertificatesManagerProvider.get());
            BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance,
                    (DeeplinkInteractor) singletonCImpl.deeplinkInteractorProvider.get());
            BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance,
                    (UniversalLinkManager) singletonCImpl.universalLinkManagerProvider.get());
            BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance,
                    (AuthOperationExecutor) singletonCImpl.authOperationExecutorProvider.get());
            CallsSurveyActivity_MembersInjector.injectCookieKitFactory(instance,
                    (CookieKitFactory) singletonCImpl.cookieKitFactoryProvider.get());
            return instance;
        }


        /**
         * Base mail members plus the cookie kit factory set through the authorized web view
         * activity's injector.
         */
        private ChangePasswordActivity injectChangePasswordActivity2(ChangePasswordActivity instance) {
            BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance,
                    (SSLCertificatesManager) singletonCImpl.sslCertificatesManagerProvider.get());
            BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance,
                    (DeeplinkInteractor) singletonCImpl.deeplinkInteractorProvider.get());
            BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance,
                    (UniversalLinkManager) singletonCImpl.universalLinkManagerProvider.get());
            BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance,
                    (AuthOperationExecutor) singletonCImpl.authOperationExecutorProvider.get());
            AuthorizedWebViewActivity_MembersInjector.injectCookieKitFactory(instance,
                    (CookieKitFactory) singletonCImpl.cookieKitFactoryProvider.get());
            return instance;
        }


        private CommonReadActivity injectCommonReadActivity2(CommonReadActivity instance) {
            BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance,
                    (SSLCertificatesManager) singletonCImpl.sslCertificatesManagerProvider.get());
            BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance,
                    (DeeplinkInteractor) singletonCImpl.deeplinkInteractorProvider.get());
            BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance,
                    (UniversalLinkManager) singletonCImpl.universalLinkManagerProvider.get());
            BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance,
                    (AuthOperationExecutor) singletonCImpl.authOperationExecutorProvider.get());
            return instance;
        }


        /**
         * Four injections across the auth hierarchy; Analytics is set three times, always to the
         * cached id 48.
         */
        private ConfirmationActivity injectConfirmationActivity2(ConfirmationActivity instance) {
            BaseAuthActivity_MembersInjector.injectVkConnectSignInDelegate(instance,
                    (VKConnectSignInDelegate) singletonCImpl.vkConnectSignInDelegateProvider.get());
            BaseAuthActivity_MembersInjector.injectAnalytics(instance,
                    (Analytics) singletonCImpl.analyticsProvider.get());
            BaseRegistrationConfirmActivity_MembersInjector.injectAnalytics(instance,
                    (Analytics) singletonCImpl.analyticsProvider.get());
            ConfirmationActivity_MembersInjector.injectAnalytics(instance,
                    (Analytics) singletonCImpl.analyticsProvider.get());
            return instance;
        }


        /**
         * Identical to the confirmation activity above, reusing the same four injectors.
         */
        private ConfirmationMailRuActivity injectConfirmationMailRuActivity2(
                ConfirmationMailRuActivity instance) {
            BaseAuthActivity_MembersInjector.injectVkConnectSignInDelegate(instance,
                    (VKConnectSignInDelegate) singletonCImpl.vkConnectSignInDelegateProvider.get());
            BaseAuthActivity_MembersInjector.injectAnalytics(instance,
                    (Analytics) singletonCImpl.analyticsProvider.get());
            BaseRegistrationConfirmActivity_MembersInjector.injectAnalytics(instance,
                    (Analytics) singletonCImpl.analyticsProvider.get());
            ConfirmationActivity_MembersInjector.injectAnalytics(instance,
                    (Analytics) singletonCImpl.analyticsProvider.get());
            return instance;
        }


        private DeleteAccountActivity injectDeleteAccountActivity2(DeleteAccountActivity instance) {
            BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance,
                    (SSLCertificatesManager) singletonCImpl.sslCertificatesManagerProvider.get());
            BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance,
                    (DeeplinkInteractor) singletonCImpl.deeplinkInteractorProvider.get());
            BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance,
                    (UniversalLinkManager) singletonCImpl.universalLinkManagerProvider.get());
            BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance,
                    (AuthOperationExecutor) singletonCImpl.authOperationExecutorProvider.get());
            return instance;
        }


        private DraftActivity injectDraftActivity2(DraftActivity instance) {
            BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance,
                    (SSLCertificatesManager) singletonCImpl.sslCertificatesManagerProvider.get());
            BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance,
                    (DeeplinkInteractor) singletonCImpl.deeplinkInteractorProvider.get());
            BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance,
                    (UniversalLinkManager) singletonCImpl.universalLinkManagerProvider.get());
            BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance,
                    (AuthOperationExecutor) singletonCImpl.authOperationExecutorProvider.get());
            return instance;
        }


        private EditNewMailActivity injectEditNewMailActivity2(EditNewMailActivity instance) {
            BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance,
                    (SSLCertificatesManager) singletonCImpl.sslCertificatesManagerProvider.get());
            BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance,
                    (DeeplinkInteractor) singletonCImpl.deeplinkInteractorProvider.get());
            BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance,
                    (UniversalLinkManager) singletonCImpl.universalLinkManagerProvider.get());
            BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance,
                    (AuthOperationExecutor) singletonCImpl.authOperationExecutorProvider.get());
            return instance;
        }


        private FeedbackActivity injectFeedbackActivity2(FeedbackActivity instance) {
            BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance,
                    (SSLCertificatesManager) singletonCImpl.sslCertificatesManagerProvider.get());
            BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance,
                    (DeeplinkInteractor) singletonCImpl.deeplinkInteractorProvider.get());
            BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance,
                    (UniversalLinkManager) singletonCImpl.universalLinkManagerProvider.get());
            BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance,
                    (AuthOperationExecutor) singletonCImpl.authOperationExecutorProvider.get());
            return instance;
        }


        /**
         * File manager analytic (55) only.
         */
        private FileBrowserActivity injectFileBrowserActivity2(FileBrowserActivity instance) {
            FileBrowserActivity_MembersInjector.injectFileManagerAnalytic(instance,
                    (FileManagerAnalytic) singletonCImpl.fileManagerAnalyticProvider.get());
            return instance;
        }


        private FilledMailActivity injectFilledMailActivity2(FilledMailActivity instance) {
            BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance,
                    (SSLCertificatesManager) singletonCImpl.sslCertificatesManagerProvider.get());
            BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance,
                    (DeeplinkInteractor) singletonCImpl.deeplinkInteractorProvider.get());
            BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance,
                    (UniversalLinkManager) singletonCImpl.universalLinkManagerProvider.get());
            BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance,
                    (AuthOperationExecutor) singletonCImpl.authOperationExecutorProvider.get());
            return instance;
        }


        private FoldersSettingsActivity injectFoldersSettingsActivity2(FoldersSettingsActivity instance) {
          BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance, (SSLCertificatesManager) singletonCImpl.sslCertificatesManagerProvider.get());
          BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance, (DeeplinkInteractor) singletonCImpl.deeplinkInteractorProvider.get());
          BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance, (UniversalLinkManager) singletonCImpl.universalLinkManagerProvider.get());
          BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance, (AuthOperationExecutor) singletonCImpl.authOperationExecutorProvider.get());
          return instance;
        }


        private ForwardActivity injectForwardActivity2(ForwardActivity instance) {
          BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance, (SSLCertificatesManager) singletonCImpl.sslCertificatesManagerProvider.get());
          BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance, (DeeplinkInteractor) singletonCImpl.deeplinkInteractorProvider.get());
          BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance, (UniversalLinkManager) singletonCImpl.universalLinkManagerProvider.get());
          BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance, (AuthOperationExecutor) singletonCImpl.authOperationExecutorProvider.get());
          return instance;
        }


        /**
         * Auth base members, then a second Analytics set through the login activity injector.
         */
        private LoginActivity injectLoginActivity2(LoginActivity instance) {
          BaseAuthActivity_MembersInjector.injectVkConnectSignInDelegate(instance, (VKConnectSignInDelegate) singletonCImpl.vkConnectSignInDelegateProvider.get());
          BaseAuthActivity_MembersInjector.injectAnalytics(instance, (Analytics) singletonCImpl.analyticsProvider.get());
          LoginActivity_MembersInjector.injectAnalytics(instance, (Analytics) singletonCImpl.analyticsProvider.get());
          return instance;
        }


        /**
         * Uses its own injector for the SSL certificates manager and auth executor and adds the
         * consent manager; the deeplink interactor and universal link manager are not set here.
         */
        private MailPortalActivity injectMailPortalActivity2(MailPortalActivity instance) {
          MailPortalActivity_MembersInjector.injectSslCertificatesManager(instance, (SSLCertificatesManager) singletonCImpl.sslCertificatesManagerProvider.get());
          MailPortalActivity_MembersInjector.injectAuthOperationExecutor(instance, (AuthOperationExecutor) singletonCImpl.authOperationExecutorProvider.get());
          MailPortalActivity_MembersInjector.injectConsentManager(instance, (ConsentManager) singletonCImpl.consentManagerProvider.get());
          return instance;
        }


        /**
         * Reuses the login activity injectors, so it receives the same three members.
         */
        private MailRuLoginActivity injectMailRuLoginActivity2(MailRuLoginActivity instance) {
          BaseAuthActivity_MembersInjector.injectVkConnectSignInDelegate(instance, (VKConnectSignInDelegate) singletonCImpl.vkConnectSignInDelegateProvider.get());
          BaseAuthActivity_MembersInjector.injectAnalytics(instance, (Analytics) singletonCImpl.analyticsProvider.get());
          LoginActivity_MembersInjector.injectAnalytics(instance, (Analytics) singletonCImpl.analyticsProvider.get());
          return instance;
        }


        /**
         * Reuses the registration activity injector.
         */
        private MailRuRegistrationActivity injectMailRuRegistrationActivity2(
            MailRuRegistrationActivity instance) {
          RegistrationActivity_MembersInjector.injectAnalytics(instance, (Analytics) singletonCImpl.analyticsProvider.get());
          return instance;
        }


        private MailToMySelfActivity injectMailToMySelfActivity2(MailToMySelfActivity instance) {
          BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance, (SSLCertificatesManager) singletonCImpl.sslCertificatesManagerProvider.get());
          BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance, (DeeplinkInteractor) singletonCImpl.deeplinkInteractorProvider.get());
          BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance, (UniversalLinkManager) singletonCImpl.universalLinkManagerProvider.get());
          BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance, (AuthOperationExecutor) singletonCImpl.authOperationExecutorProvider.get());
          return instance;
        }


        /**
         * Six members: the base four, the authorized web view's cookie kit factory and the message
         * container (76).
         */
        private MessageAuthorizedWebViewActivity injectMessageAuthorizedWebViewActivity2(
            MessageAuthorizedWebViewActivity instance) {
          BaseMailActivity_MembersInjector.injectSslCertificatesManager(instance, (SSLCertificatesManager) singletonCImpl.sslCertificatesManagerProvider.get());
          BaseMailActivity_MembersInjector.injectDeeplinkInteractor(instance, (DeeplinkInteractor) singletonCImpl.deeplinkInteractorProvider.get());
          BaseMailActivity_MembersInjector.injectUniversalLinkManager(instance, (UniversalLinkManager) singletonCImpl.universalLinkManagerProvider.get());
          BaseMailActivity_MembersInjector.injectAuthOperationExecutor(instance, (AuthOperationExecutor) singletonCImpl.authOperationExecutorProvider.get());
          AuthorizedWebViewActivity_MembersInjector.injectCookieKitFactory(instance, (CookieKitFactory) singletonCImpl.cookieKitFactoryProvider.get());
          MessageAuthorizedWebViewActivity_MembersInjector.injectContainer(instance, (MessageContainer) singletonCImpl.messageContainerProvider.get());
          return instance;
        }


        /**
         * Each public override from here on forwards to the matching private method; those return
         * the instance, which these entry points discard.
         */
        @Override
        public void injectBaseMailActivity(BaseMailActivity arg0) {
          injectBaseMailActivity2(arg0);
        }


        /**
         * New FragmentCBuilder per call, carrying this activity component and its parents.
         */
        @Override
        public FragmentComponentBuilder fragmentComponentBuilder() {
          return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
        }


        @Override
        public void injectBaseSdkAuthActivity(BaseSdkAuthActivity arg0) {
          injectBaseSdkAuthActivity2(arg0);
        }


        @Override
        public void injectChangePasswordActivity(ChangePasswordActivity arg0) {
          injectChangePasswordActivity2(arg0);
        }


        @Override
        public void injectConfirmationMailRuActivity(ConfirmationMailRuActivity arg0) {
          injectConfirmationMailRuActivity2(arg0);
        }


        @Override
        public void injectSharingActivity(SharingActivity arg0) {
          injectSharingActivity2(arg0);
        }


        @Override
        public void injectThemePickerActivity(ThemePickerActivity arg0) {
          injectThemePickerActivity2(arg0);
        }


        @Override
        public void injectMailRuLoginActivity(MailRuLoginActivity arg0) {
          injectMailRuLoginActivity2(arg0);
        }


        @Override
        public void injectReadThreadFirstMailActivity(ReadThreadFirstMailActivity arg0) {
          injectReadThreadFirstMailActivity2(arg0);
        }


        /**
         * No members are set for this activity.
         */
        @Override
        public void injectMiniappActivity(MiniappActivity arg0) {
        }


        @Override
        public void injectDraftActivity(DraftActivity arg0) {
          injectDraftActivity2(arg0);
        }


        @Override
        public void injectReadThreadMailsActivity(ReadThreadMailsActivity arg0) {
          injectReadThreadMailsActivity2(arg0);
        }


        @Override
        public void injectFoldersSettingsActivity(FoldersSettingsActivity arg0) {
          injectFoldersSettingsActivity2(arg0);
        }


        @Override
        public void injectSearchActivity(SearchActivity arg0) {
          injectSearchActivity2(arg0);
        }


        @Override
        public void injectMailToMySelfActivity(MailToMySelfActivity arg0) {
          injectMailToMySelfActivity2(arg0);
        }


        @Override
        public void injectReadSearchActivity(ReadSearchActivity arg0) {
          injectReadSearchActivity2(arg0);
        }


        @Override
        public void injectAuthorizedWebViewActivity(AuthorizedWebViewActivity arg0) {
          injectAuthorizedWebViewActivity2(arg0);
        }


        @Override
        public void injectAccountManagerPickerActivity(AccountManagerPickerActivity arg0) {
          injectAccountManagerPickerActivity2(arg0);
        }


        @Override
        public void injectRegistrationPhoneActivity(RegistrationPhoneActivity arg0) {
          injectRegistrationPhoneActivity2(arg0);
        }


        @Override
        public void injectDeleteAccountActivity(DeleteAccountActivity arg0) {
          injectDeleteAccountActivity2(arg0);
        }


        @Override
        public void injectSplashScreenActivity(SplashScreenActivity arg0) {
          injectSplashScreenActivity2(arg0);
        }


        @Override
        public void injectCallsSurveyActivity(CallsSurveyActivity arg0) {
          injectCallsSurveyActivity2(arg0);
        }


        @Override
        public void injectRedirectActivity(RedirectActivity arg0) {
          injectRedirectActivity2(arg0);
        }


        @Override
        public void injectReplyActivity(ReplyActivity arg0) {
          injectReplyActivity2(arg0);
        }


        // Keys of all Hilt view models reachable from this activity component.
        public Set<String> getViewModelKeys() {
          // Six keys as separate arguments and the rest in a String array, together listing the
          // thirty-three view models in the map. ImmutableSet.of drops duplicates without error,
          // whereas the map builder rejects them.
          return ImmutableSet.of(BundleStorageViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
              CleanFolderViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
              ConfirmMarkSpamViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
              CreateFolderProgressViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
              DeleteAccountViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
              DeleteFolderProgressViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
              new String[]{EditNewMailViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
              EditViewModel_HiltModules_KeyModule_ProvideFactory.provideInstance(),
              EsiaAuthViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
              FeedbackViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
              FilledMailViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
              FolderChooserViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
              FoldersDialogViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
              FoldersWatcherViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
              ForceVKIDAuthViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
              KasperskyLogoViewModel_HiltModules_KeyModule_ProvideFactory.provideInstance(),
              KasperskyViewModel_HiltModules_KeyModule_ProvideFactory.provideInstance(),
              LoginLogsViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
              MailCategoryFeedbackViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
              MailViewViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
              MiniAppsCatalogViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
              MiniappViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
              OneTapRegViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
              ParentChoiceViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
              PromoPlateViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
              PromoSheetViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
              PushPromoViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
              RenameFolderViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
              TabChildRegViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
              TabDefaultRegViewModel_HiltModules_KeyModule_ProvideFactory.provideKey(),
              TranslateSectionViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
              VKIDBindEmailPromoViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
              VkBindViewModel_HiltModules_KeyModule_ProvideFactory.provide()});
        }


        /**
         * New builder per call; a SavedStateHandle must be set before build().
         */
        @Override
        public ViewModelComponentBuilder getViewModelComponentBuilder() {
          return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
        }


        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
          // Rebuilds the key set and a new ViewModelCBuilder on each call and bundles them with
          // the Application.
          return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule),
              getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
        }


        @Override
        public void injectMessageAuthorizedWebViewActivity(MessageAuthorizedWebViewActivity arg0) {
          injectMessageAuthorizedWebViewActivity2(arg0);
        }


        @Override
        public void injectCallsChatActivity(CallsChatActivity arg0) {
          injectCallsChatActivity2(arg0);
        }


        @Override
        public void injectPaymentActivity(PaymentActivity arg0) {
          injectPaymentActivity2(arg0);
        }


        @Override
        public void injectAttachMoneyActivity(AttachMoneyActivity arg0) {
          injectAttachMoneyActivity2(arg0);
        }


        @Override
        public void injectSecuritySettingsActivity(SecuritySettingsActivity arg0) {
          injectSecuritySettingsActivity2(arg0);
        }


        @Override
        public void injectFilledMailActivity(FilledMailActivity arg0) {
          injectFilledMailActivity2(arg0);
        }


        @Override
        public void injectSingleMailAppActivity(SingleMailAppActivity arg0) {
          injectSingleMailAppActivity2(arg0);
        }


        @Override
        public void injectTwoPanelActivity(TwoPanelActivity arg0) {
          injectTwoPanelActivity2(arg0);
        }


        @Override
        public void injectBaseRegistrationConfirmActivity(BaseRegistrationConfirmActivity arg0) {
          injectBaseRegistrationConfirmActivity2(arg0);
        }


        @Override
        public void injectConfirmationActivity(ConfirmationActivity arg0) {
          injectConfirmationActivity2(arg0);
        }


        @Override
        public void injectRegistrationActivity(RegistrationActivity arg0) {
          injectRegistrationActivity2(arg0);
        }


        @Override
        public void injectNotificationPermissionActivity(NotificationPermissionActivity arg0) {
          injectNotificationPermissionActivity2(arg0);
        }


        @Override
        public void injectFeedbackActivity(FeedbackActivity arg0) {
          injectFeedbackActivity2(arg0);
        }


        @Override
        public void injectCommonReadActivity(CommonReadActivity arg0) {
          injectCommonReadActivity2(arg0);
        }


        /**
         * New ViewCBuilder per call; the resulting view components carry no bindings of their own.
         */
        @Override
        public ViewComponentBuilder viewComponentBuilder() {
          return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
        }


        @Override
        public void injectEditNewMailActivity(EditNewMailActivity arg0) {
          injectEditNewMailActivity2(arg0);
        }


        @Override
        public void injectWriteActivity(WriteActivity arg0) {
          injectWriteActivity2(arg0);
        }


        @Override
        public void injectPinBaseActivity(PinBaseActivity arg0) {
          injectPinBaseActivity2(arg0);
        }


        @Override
        public void injectMailRuRegistrationActivity(MailRuRegistrationActivity arg0) {
          injectMailRuRegistrationActivity2(arg0);
        }


        @Override
        public void injectAdvancedFiltersPickersActivity(AdvancedFiltersPickersActivity arg0) {
          injectAdvancedFiltersPickersActivity2(arg0);
        }


        @Override
        public void injectMailPortalActivity(MailPortalActivity arg0) {
          injectMailPortalActivity2(arg0);
        }


        @Override
        public void injectForwardActivity(ForwardActivity arg0) {
          injectForwardActivity2(arg0);
        }


        @Override
        public void injectPinChangeActivity(PinChangeActivity arg0) {
          injectPinChangeActivity2(arg0);
        }


        @Override
        public void injectSlideStackActivity(SlideStackActivity arg0) {
          injectSlideStackActivity2(arg0);
        }


        @Override
        public void injectMiniAppsCatalogActivity(MiniAppsCatalogActivity arg0) {
          injectMiniAppsCatalogActivity2(arg0);
        }


        @Override
        public void injectFileBrowserActivity(FileBrowserActivity arg0) {
          injectFileBrowserActivity2(arg0);
        }


        @Override
        public void injectPinValidateActivity(PinValidateActivity arg0) {
          injectPinValidateActivity2(arg0);
        }


        @Override
        public void injectLoginActivity(LoginActivity arg0) {
          injectLoginActivity2(arg0);
        }
    }


    /**
     * View component: stores only its parents; the view argument is not kept.
     */
    private static final class ViewCImpl extends MailApplication_HiltComponents.ViewC {
        private final SingletonCImpl singletonC;


        private final ActivityRetainedCImpl activityRetainedC;


        private final ActivityCImpl activityC;


        private final ViewCImpl viewCImpl = this;


        private ViewCImpl(SingletonCImpl singletonC, ActivityRetainedCImpl activityRetainedC,
            ActivityCImpl activityC, View viewParam) {
          this.singletonC = singletonC;
          this.activityRetainedC = activityRetainedC;
          this.activityC = activityC;


        }
    }


    /**
     * Fragment-level component: injects fragments and dialogs from singleton providers and
     * delegates view model factory creation to its activity component.
     */
    private static final class FragmentCImpl extends MailApplication_HiltComponents.FragmentC {
        private final SingletonCImpl singletonC;


        private final ActivityRetainedCImpl activityRetainedC;


        private final ActivityCImpl activityC;


        private final FragmentCImpl fragmentC = this;


        /**
         * The fragment argument is not stored; each inject method works on the instance it
         * receives.
         */
        private FragmentCImpl(SingletonCImpl singletonC, ActivityRetainedCImpl activityRetainedC,
            ActivityCImpl activityC, Fragment fragmentParam) {
          this.singletonC = singletonC;
          this.activityRetainedC = activityRetainedC;
          this.activityC = activityC;


        }


        /**
         * Access-core members (auth executor, go-to-action handler), then the mails list members;
         * the auth executor is set twice, both times to the cached id 59.
         */
        private MailsAbstractFragment injectMailsAbstractFragment2(MailsAbstractFragment instance) {
          AbstractAccessFragmentCore_MembersInjector.injectAuthOperationExecutor(instance, singletonC.authOperationExecutorProvider.get());
          AbstractAccessFragmentCore_MembersInjector.injectGoToActionInMailsListHandler(instance, singletonC.goToActionInMailsListHandlerProvider.get());
          MailsAbstractFragment_MembersInjector.injectAuthOperationExecutor(instance, singletonC.authOperationExecutorProvider.get());
          MailsAbstractFragment_MembersInjector.injectGoToActionTracker(instance, singletonC.goToActionAnalyticTrackerProvider.get());
          return instance;
        }


        /**
         * Access-core members plus the web view handler's deeplink interactor; the other compose
         * fragments follow this same three-step pattern.
         */
        private MySelfMailFragment injectMySelfMailFragment2(MySelfMailFragment instance) {
          AbstractAccessFragmentCore_MembersInjector.injectAuthOperationExecutor(instance, singletonC.authOperationExecutorProvider.get());
          AbstractAccessFragmentCore_MembersInjector.injectGoToActionInMailsListHandler(instance, singletonC.goToActionInMailsListHandlerProvider.get());
          AbstractWebViewHandlerFragment_MembersInjector.injectDeeplinkInteractor(instance, singletonC.deeplinkInteractorProvider.get());
          return instance;
        }


        private NativeGoogleSignInFragment injectNativeGoogleSignInFragment2(
            NativeGoogleSignInFragment instance) {
          // Auth Analytics only.
          NativeGoogleSignInFragment_MembersInjector.injectAnalytics(instance, singletonC.analyticsProvider.get());
          return instance;
        }


        private NewMailFragment injectNewMailFragment2(NewMailFragment instance) {
          AbstractAccessFragmentCore_MembersInjector.injectAuthOperationExecutor(instance, singletonC.authOperationExecutorProvider.get());
          AbstractAccessFragmentCore_MembersInjector.injectGoToActionInMailsListHandler(instance, singletonC.goToActionInMailsListHandlerProvider.get());
          AbstractWebViewHandlerFragment_MembersInjector.injectDeeplinkInteractor(instance, singletonC.deeplinkInteractorProvider.get());
          return instance;
        }


        private NotificationPermissionFragment injectNotificationPermissionFragment2(
            NotificationPermissionFragment instance) {
          // Configuration and app analytics.
          NotificationPermissionFragment_MembersInjector.injectConfigurationRepository(instance, singletonC.configurationRepositoryProvider.get());
          NotificationPermissionFragment_MembersInjector.injectAnalytics(instance, singletonC.mailAppAnalyticsProvider.get());
          return instance;
        }


        private OAuthAccessTokenFragment injectOAuthAccessTokenFragment2(
            OAuthAccessTokenFragment instance) {
          OAuthAccessTokenFragment_MembersInjector.injectAnalytics(instance, singletonC.analyticsProvider.get());
          return instance;
        }


        private ParentChoiceFragment injectParentChoiceFragment2(ParentChoiceFragment instance) {
          // Image loader repository (34) only.
          ParentChoiceFragment_MembersInjector.injectImageLoaderRepository(instance, singletonC.imageLoaderRepositoryProvider.get());
          return instance;
        }


        private PinFragmentBase injectPinFragmentBase2(PinFragmentBase instance) {
          // Pin resolver (78) and pin analytics (73); the validate and set-confirm fragments add
          // more after these.
          PinFragmentBase_MembersInjector.injectPinResolver(instance, singletonC.pinResolverProvider.get());
          PinFragmentBase_MembersInjector.injectPinAnalytics(instance, singletonC.pinAnalyticsProvider.get());
          return instance;
        }


        private ReadMailsAccessorFragment injectReadMailsAccessorFragment2(
            ReadMailsAccessorFragment instance) {
          // Access-core members plus its own auth executor and analytic tracker.
          AbstractAccessFragmentCore_MembersInjector.injectAuthOperationExecutor(instance, singletonC.authOperationExecutorProvider.get());
          AbstractAccessFragmentCore_MembersInjector.injectGoToActionInMailsListHandler(instance, singletonC.goToActionInMailsListHandlerProvider.get());
          ReadMailsAccessorFragment_MembersInjector.injectAuthOperationExecutor(instance, singletonC.authOperationExecutorProvider.get());
          ReadMailsAccessorFragment_MembersInjector.injectGoToActionAnalyticTracker(instance, singletonC.goToActionAnalyticTrackerProvider.get());
          return instance;
        }


        private RedirectMailFragment injectRedirectMailFragment2(RedirectMailFragment instance) {
          AbstractAccessFragmentCore_MembersInjector.injectAuthOperationExecutor(instance, singletonC.authOperationExecutorProvider.get());
          AbstractAccessFragmentCore_MembersInjector.injectGoToActionInMailsListHandler(instance, singletonC.goToActionInMailsListHandlerProvider.get());
          AbstractWebViewHandlerFragment_MembersInjector.injectDeeplinkInteractor(instance, singletonC.deeplinkInteractorProvider.get());
          return instance;
        }


        private RegistrationLibverifyFragment injectRegistrationLibverifyFragment2(
            RegistrationLibverifyFragment instance) {
          // Four injections across the registration hierarchy, ending with app analytics and
          // configuration.
          AbstractRegistrationFragment_MembersInjector.injectAnalytics(instance, singletonC.analyticsProvider.get());
          RegistrationMailRuFragment_MembersInjector.injectAnalytics(instance, singletonC.analyticsProvider.get());
          RegistrationLibverifyFragment_MembersInjector.injectMailAppAnalytics(instance, singletonC.mailAppAnalyticsProvider.get());
          RegistrationLibverifyFragment_MembersInjector.injectConfigurationRepository(instance, singletonC.configurationRepositoryProvider.get());
          return instance;
        }


        private RegistrationMailRuFragment injectRegistrationMailRuFragment2(
            RegistrationMailRuFragment instance) {
          AbstractRegistrationFragment_MembersInjector.injectAnalytics(instance, singletonC.analyticsProvider.get());
          RegistrationMailRuFragment_MembersInjector.injectAnalytics(instance, singletonC.analyticsProvider.get());
          return instance;
        }


        private RenameFolderProgress injectRenameFolderProgress2(RenameFolderProgress instance) {
          // Auth executor only, through the access dialog injector.
          AbstractAccessDialogFragment_MembersInjector.injectAuthExecutor(instance, singletonC.authOperationExecutorProvider.get());
          return instance;
        }


        private ReplyFromSentFolderMailFragment injectReplyFromSentFolderMailFragment2(
            ReplyFromSentFolderMailFragment instance) {
          AbstractAccessFragmentCore_MembersInjector.injectAuthOperationExecutor(instance, singletonC.authOperationExecutorProvider.get());
          AbstractAccessFragmentCore_MembersInjector.injectGoToActionInMailsListHandler(instance, singletonC.goToActionInMailsListHandlerProvider.get());
          AbstractWebViewHandlerFragment_MembersInjector.injectDeeplinkInteractor(instance, singletonC.deeplinkInteractorProvider.get());
          return instance;
        }


        private ReplyMailFragment injectReplyMailFragment2(ReplyMailFragment instance) {
          AbstractAccessFragmentCore_MembersInjector.injectAuthOperationExecutor(instance, singletonC.authOperationExecutorProvider.get());
          AbstractAccessFragmentCore_MembersInjector.injectGoToActionInMailsListHandler(instance, singletonC.goToActionInMailsListHandlerProvider.get());
          AbstractWebViewHandlerFragment_MembersInjector.injectDeeplinkInteractor(instance, singletonC.deeplinkInteractorProvider.get());
          return instance;
        }


        private SecuritySettingsFragment injectSecuritySettingsFragment2(
            SecuritySettingsFragment instance) {
          // Access-core members, a new interactor built by the singleton, and app analytics.
          AbstractAccessFragmentCore_MembersInjector.injectAuthOperationExecutor(instance, singletonC.authOperationExecutorProvider.get());
          AbstractAccessFragmentCore_MembersInjector.injectGoToActionInMailsListHandler(instance, singletonC.goToActionInMailsListHandlerProvider.get());
          SecuritySettingsFragment_MembersInjector.injectKasperskyInteractor(instance, singletonC.createKasperskyInteractor());
          SecuritySettingsFragment_MembersInjector.injectAnalytics(instance, singletonC.mailAppAnalyticsProvider.get());
          return instance;
        }


        private ServiceChooserFragment injectServiceChooserFragment2(ServiceChooserFragment instance) {
          ServiceChooserFragment_MembersInjector.injectAnalytics(instance, singletonC.analyticsProvider.get());
          return instance;
        }


        private SetPinConfirmFragment injectSetPinConfirmFragment2(SetPinConfirmFragment instance) {
          // Six injections; the error reporter is set twice through two injectors and both times
          // receives id 51.
          PinFragmentBase_MembersInjector.injectPinResolver(instance, singletonC.pinResolverProvider.get());
          PinFragmentBase_MembersInjector.injectPinAnalytics(instance, singletonC.pinAnalyticsProvider.get());
          ValidatePinFragmentBase_MembersInjector.injectPinValidationService(instance, singletonC.pinValidationServiceProvider.get());
          ValidatePinFragmentBase_MembersInjector.injectDataRepository(instance, singletonC.pinDataRepositoryProvider.get());
          ValidatePinFragmentBase_MembersInjector.injectErrorReporter(instance, singletonC.errorReporterProvider.get());
          SetPinConfirmFragment_MembersInjector.injectErrorReporter(instance, singletonC.errorReporterProvider.get());
          return instance;
        }


        private SharingMailFragment injectSharingMailFragment2(SharingMailFragment instance) {
          AbstractAccessFragmentCore_MembersInjector.injectAuthOperationExecutor(instance, singletonC.authOperationExecutorProvider.get());
          AbstractAccessFragmentCore_MembersInjector.injectGoToActionInMailsListHandler(instance, singletonC.goToActionInMailsListHandlerProvider.get());
          AbstractWebViewHandlerFragment_MembersInjector.injectDeeplinkInteractor(instance, singletonC.deeplinkInteractorProvider.get());
          return instance;
        }


        private ValidatePinFragmentBase injectValidatePinFragmentBase2(
            ValidatePinFragmentBase instance) {
          PinFragmentBase_MembersInjector.injectPinResolver(instance, singletonC.pinResolverProvider.get());
          PinFragmentBase_MembersInjector.injectPinAnalytics(instance, singletonC.pinAnalyticsProvider.get());
          ValidatePinFragmentBase_MembersInjector.injectPinValidationService(instance, singletonC.pinValidationServiceProvider.get());
          ValidatePinFragmentBase_MembersInjector.injectDataRepository(instance, singletonC.pinDataRepositoryProvider.get());
          ValidatePinFragmentBase_MembersInjector.injectErrorReporter(instance, singletonC.errorReporterProvider.get());
          return instance;
        }


        private AbstractAccessDialogFragment injectAbstractAccessDialogFragment2(
            AbstractAccessDialogFragment instance) {
          // Dialog base: only the auth executor.
          AbstractAccessDialogFragment_MembersInjector.injectAuthExecutor(instance, singletonC.authOperationExecutorProvider.get());
          return instance;
        }


        private AbstractAccessFragmentCore injectAbstractAccessFragmentCore2(
            AbstractAccessFragmentCore instance) {
          AbstractAccessFragmentCore_MembersInjector.injectAuthOperationExecutor(instance, singletonC.authOperationExecutorProvider.get());
          AbstractAccessFragmentCore_MembersInjector.injectGoToActionInMailsListHandler(instance, singletonC.goToActionInMailsListHandlerProvider.get());
          return instance;
        }


        private AbstractDialogAccessFragment injectAbstractDialogAccessFragment2(
            AbstractDialogAccessFragment instance) {
          // Auth executor through the dialog-access injector; the two drawers reuse it.
          AbstractDialogAccessFragment_MembersInjector.injectAuthOperationExecutor(instance, singletonC.authOperationExecutorProvider.get());
          return instance;
        }


        private AbstractRegistrationFragment injectAbstractRegistrationFragment2(
            AbstractRegistrationFragment instance) {
          AbstractRegistrationFragment_MembersInjector.injectAnalytics(instance, singletonC.analyticsProvider.get());
          return instance;
        }


        private AccountsDrawer injectAccountsDrawer2(AccountsDrawer instance) {
          AbstractDialogAccessFragment_MembersInjector.injectAuthOperationExecutor(instance, singletonC.authOperationExecutorProvider.get());
          return instance;
        }


        private BaseLoginScreenFragment injectBaseLoginScreenFragment2(BaseLoginScreenFragment instance) {
          BaseLoginScreenFragment_MembersInjector.injectAnalytics(instance, singletonC.analyticsProvider.get());
          return instance;
        }


        private CategoriesAndLabelsDialog injectCategoriesAndLabelsDialog2(
            CategoriesAndLabelsDialog instance) {
          // Configuration and DataManager set directly.
          CategoriesAndLabelsDialog_MembersInjector.injectConfigurationRepository(instance, singletonC.configurationRepositoryProvider.get());
          CategoriesAndLabelsDialog_MembersInjector.injectDataManager(instance, singletonC.dataManagerProvider.get());
          return instance;
        }


        private CleanFolderDialog injectCleanFolderDialog2(CleanFolderDialog instance) {
          // Access dialog auth executor plus the sound service (79).
          AbstractAccessDialogFragment_MembersInjector.injectAuthExecutor(instance, singletonC.authOperationExecutorProvider.get());
          CleanFolderDialog_MembersInjector.injectSoundService(instance, singletonC.soundServiceProvider.get());
          return instance;
        }


        private ConfirmationCodeFragment injectConfirmationCodeFragment2(
            ConfirmationCodeFragment instance) {
          ConfirmationCodeFragment_MembersInjector.injectAnalytics(instance, singletonC.analyticsProvider.get());
          return instance;
        }


        private ConfirmationQuestionFragment injectConfirmationQuestionFragment2(
            ConfirmationQuestionFragment instance) {
          ConfirmationQuestionFragment_MembersInjector.injectAnalytics(instance, singletonC.analyticsProvider.get());
          return instance;
        }


        private CreateFolderProgress injectCreateFolderProgress2(CreateFolderProgress instance) {
          AbstractAccessDialogFragment_MembersInjector.injectAuthExecutor(instance, singletonC.authOperationExecutorProvider.get());
          return instance;
        }


        private DeleteAccountFragment injectDeleteAccountFragment2(DeleteAccountFragment instance) {
          // Access-core members plus analytics, error reporter and image loader repository.
          AbstractAccessFragmentCore_MembersInjector.injectAuthOperationExecutor(instance, singletonC.authOperationExecutorProvider.get());
          AbstractAccessFragmentCore_MembersInjector.injectGoToActionInMailsListHandler(instance, singletonC.goToActionInMailsListHandlerProvider.get());
          DeleteAccountFragment_MembersInjector.injectAnalytics(instance, singletonC.mailAppAnalyticsProvider.get());
          DeleteAccountFragment_MembersInjector.injectErrorReporter(instance, singletonC.errorReporterProvider.get());
          DeleteAccountFragment_MembersInjector.injectImageLoaderRepository(instance, singletonC.imageLoaderRepositoryProvider.get());
          return instance;
        }


        private DraftMailFragment injectDraftMailFragment2(DraftMailFragment instance) {
          AbstractAccessFragmentCore_MembersInjector.injectAuthOperationExecutor(instance, singletonC.authOperationExecutorProvider.get());
          AbstractAccessFragmentCore_MembersInjector.injectGoToActionInMailsListHandler(instance, singletonC.goToActionInMailsListHandlerProvider.get());
          AbstractWebViewHandlerFragment_MembersInjector.injectDeeplinkInteractor(instance, singletonC.deeplinkInteractorProvider.get());
          return instance;
        }


        private EditNewMailFragment injectEditNewMailFragment2(EditNewMailFragment instance) {
          AbstractAccessFragmentCore_MembersInjector.injectAuthOperationExecutor(instance, singletonC.authOperationExecutorProvider.get());
          AbstractAccessFragmentCore_MembersInjector.injectGoToActionInMailsListHandler(instance, singletonC.goToActionInMailsListHandlerProvider.get());
          AbstractWebViewHandlerFragment_MembersInjector.injectDeeplinkInteractor(instance, singletonC.deeplinkInteractorProvider.get());
          return instance;
        }


        private FeatureComingSoonPopup injectFeatureComingSoonPopup2(FeatureComingSoonPopup instance) {
          // Sets the shared analytics with id 77.
          FeatureComingSoonPopup_MembersInjector.injectKasperskyAnalytics(instance, singletonC.kasperskyAnalyticsProvider.get());
          return instance;
        }


        private FeedbackFragment injectFeedbackFragment2(FeedbackFragment instance) {
          AbstractAccessFragmentCore_MembersInjector.injectAuthOperationExecutor(instance, singletonC.authOperationExecutorProvider.get());
          AbstractAccessFragmentCore_MembersInjector.injectGoToActionInMailsListHandler(instance, singletonC.goToActionInMailsListHandlerProvider.get());
          AbstractWebViewHandlerFragment_MembersInjector.injectDeeplinkInteractor(instance, singletonC.deeplinkInteractorProvider.get());
          return instance;
        }


        private FilledMailFragment injectFilledMailFragment2(FilledMailFragment instance) {
          AbstractAccessFragmentCore_MembersInjector.injectAuthOperationExecutor(instance, singletonC.authOperationExecutorProvider.get());
          AbstractAccessFragmentCore_MembersInjector.injectGoToActionInMailsListHandler(instance, singletonC.goToActionInMailsListHandlerProvider.get());
          AbstractWebViewHandlerFragment_MembersInjector.injectDeeplinkInteractor(instance, singletonC.deeplinkInteractorProvider.get());
          return instance;
        }


        private FoldersDrawer injectFoldersDrawer2(FoldersDrawer instance) {
          AbstractDialogAccessFragment_MembersInjector.injectAuthOperationExecutor(instance, singletonC.authOperationExecutorProvider.get());
          return instance;
        }


        /**
         * Public entry points; each forwards to a private method in this class.
         */
        @Override
        public void injectCategoriesAndLabelsDialog(CategoriesAndLabelsDialog arg0) {
          injectCategoriesAndLabelsDialog2(arg0);
        }


        @Override
        public void injectInterstitialsFragment(InterstitialsFragment arg0) {
          injectInterstitialsFragment2(arg0);
        }


        @Override
        public void injectAccountsDrawer(AccountsDrawer arg0) {
          injectAccountsDrawer2(arg0);
        }


        @Override
        public void injectFoldersDrawer(FoldersDrawer arg0) {
          injectFoldersDrawer2(arg0);
        }


        @Override
        public void injectMailViewFragment(MailViewFragment arg0) {
          injectMailViewFragment2(arg0);
        }


        @Override
        public void injectAbstractAccessFragmentCore(AbstractAccessFragmentCore arg0) {
          injectAbstractAccessFragmentCore2(arg0);
        }


        @Override
        public void injectAbstractDialogAccessFragment(AbstractDialogAccessFragment arg0) {
          injectAbstractDialogAccessFragment2(arg0);
        }


        @Override
        public void injectAbstractAccessDialogFragment(AbstractAccessDialogFragment arg0) {
          injectAbstractAccessDialogFragment2(arg0);
        }


        @Override
        public void injectMailsAbstractFragment(MailsAbstractFragment arg0) {
          injectMailsAbstractFragment2(arg0);
        }


        @Override
        public void injectInitialPrivacyAgreementDialog(InitialPrivacyAgreementDialog arg0) {
          injectInitialPrivacyAgreementDialog2(arg0);
        }


        @Override
        public void injectNewMailFragment(NewMailFragment arg0) {
          injectNewMailFragment2(arg0);
        }


        @Override
        public void injectEditNewMailFragment(EditNewMailFragment arg0) {
          injectEditNewMailFragment2(arg0);
        }


        @Override
        public void injectMySelfMailFragment(MySelfMailFragment arg0) {
          injectMySelfMailFragment2(arg0);
        }


        @Override
        public void injectSharingMailFragment(SharingMailFragment arg0) {
          injectSharingMailFragment2(arg0);
        }


        @Override
        public void injectFilledMailFragment(FilledMailFragment arg0) {
          injectFilledMailFragment2(arg0);
        }


        @Override
        public void injectForwardMailFragment(ForwardMailFragment arg0) {
          injectForwardMailFragment2(arg0);
        }


        @Override
        public void injectRedirectMailFragment(RedirectMailFragment arg0) {
          injectRedirectMailFragment2(arg0);
        }


        @Override
        public void injectDraftMailFragment(DraftMailFragment arg0) {
          injectDraftMailFragment2(arg0);
        }


        @Override
        public void injectFeedbackFragment(FeedbackFragment arg0) {
          injectFeedbackFragment2(arg0);
        }


        @Override
        public void injectFromShortcutToMyselfMailFragment(FromShortcutToMyselfMailFragment arg0) {
          injectFromShortcutToMyselfMailFragment2(arg0);
        }


        @Override
        public void injectReadMailsAccessorFragment(ReadMailsAccessorFragment arg0) {
          injectReadMailsAccessorFragment2(arg0);
        }


        @Override
        public void injectReplyFromSentFolderMailFragment(ReplyFromSentFolderMailFragment arg0) {
          injectReplyFromSentFolderMailFragment2(arg0);
        }


        @Override
        public void injectReplyMailFragment(ReplyMailFragment arg0) {
          injectReplyMailFragment2(arg0);
        }


        @Override
        public void injectFoldersSettingsFragment(FoldersSettingsFragment arg0) {
          injectFoldersSettingsFragment2(arg0);
        }


        @Override
        public void injectRegistrationMailRuFragment(RegistrationMailRuFragment arg0) {
          injectRegistrationMailRuFragment2(arg0);
        }


        @Override
        public void injectRegistrationLibverifyFragment(RegistrationLibverifyFragment arg0) {
          injectRegistrationLibverifyFragment2(arg0);
        }


        @Override
        public void injectConfirmationCodeFragment(ConfirmationCodeFragment arg0) {
          injectConfirmationCodeFragment2(arg0);
        }


        @Override
        public void injectConfirmationQuestionFragment(ConfirmationQuestionFragment arg0) {
          injectConfirmationQuestionFragment2(arg0);
        }


        @Override
        public void injectParentChoiceFragment(ParentChoiceFragment arg0) {
          injectParentChoiceFragment2(arg0);
        }


        @Override
        public void injectSecuritySettingsFragment(SecuritySettingsFragment arg0) {
          injectSecuritySettingsFragment2(arg0);
        }


        @Override
        public void injectBaseLoginScreenFragment(BaseLoginScreenFragment arg0) {
          injectBaseLoginScreenFragment2(arg0);
        }


        @Override
        public void injectAbstractRegistrationFragment(AbstractRegistrationFragment arg0) {
          injectAbstractRegistrationFragment2(arg0);
        }


        @Override
        public void injectMailLoginFragment(MailLoginFragment arg0) {
          injectMailLoginFragment2(arg0);
        }


        @Override
        public void injectLoginScreenFragment(LoginScreenFragment arg0) {
          injectLoginScreenFragment2(arg0);
        }


        @Override
        public void injectLoginSuggestFragment(LoginSuggestFragment arg0) {
          injectLoginSuggestFragment2(arg0);
        }


        @Override
        public void injectLeelooUniversalLoginScreenFragment(LeelooUniversalLoginScreenFragment arg0) {
          injectLeelooUniversalLoginScreenFragment2(arg0);
        }


        @Override
        public void injectCreateFolderProgress(CreateFolderProgress arg0) {
          injectCreateFolderProgress2(arg0);
        }


        @Override
        public void injectRenameFolderProgress(RenameFolderProgress arg0) {
          injectRenameFolderProgress2(arg0);
        }


        @Override
        public void injectCleanFolderDialog(CleanFolderDialog arg0) {
          injectCleanFolderDialog2(arg0);
        }


        @Override
        public void injectDeleteAccountFragment(DeleteAccountFragment arg0) {
          injectDeleteAccountFragment2(arg0);
        }


        @Override
        public void injectServiceChooserFragment(ServiceChooserFragment arg0) {
          injectServiceChooserFragment2(arg0);
        }


        @Override
        public void injectFeatureComingSoonPopup(FeatureComingSoonPopup arg0) {
          injectFeatureComingSoonPopup2(arg0);
        }


        /**
         * No members are set; this entry point and the next one have empty bodies.
         */
        @Override
        public void injectPromoBackdropWithEnable(PromoBackdropWithEnable arg0) {
        }


        @Override
        public void injectPromoBackdropWithEnableAndLater(PromoBackdropWithEnableAndLater arg0) {
        }


        @Override
        public void injectNotificationPermissionFragment(NotificationPermissionFragment arg0) {
          injectNotificationPermissionFragment2(arg0);
        }


        @Override
        public void injectMailCodeAuthFragment(MailCodeAuthFragment arg0) {
          injectMailCodeAuthFragment2(arg0);
        }


        @Override
        public void injectNativeGoogleSignInFragment(NativeGoogleSignInFragment arg0) {
          injectNativeGoogleSignInFragment2(arg0);
        }


        @Override
        public void injectOAuthAccessTokenFragment(OAuthAccessTokenFragment arg0) {
          injectOAuthAccessTokenFragment2(arg0);
        }


        @Override
        public void injectPinFragmentBase(PinFragmentBase arg0) {
          injectPinFragmentBase2(arg0);
        }


        @Override
        public void injectSetPinConfirmFragment(SetPinConfirmFragment arg0) {
          injectSetPinConfirmFragment2(arg0);
        }


        @Override
        public void injectValidatePinFragmentBase(ValidatePinFragmentBase arg0) {
          injectValidatePinFragmentBase2(arg0);
        }


        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
          // Delegates to the host activity, so fragment-requested view models use the same key set
          // and builder inputs as the activity's.
          return activityC.getHiltInternalFactoryFactory();
        }


        @Override
        public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
          // New builder that adds this fragment component to the parent chain.
          return new ViewWithFragmentCBuilder(singletonC, activityRetainedC, activityC, fragmentC);
        }


        private InterstitialsFragment injectInterstitialsFragment2(InterstitialsFragment instance) {
          InterstitialsFragment_MembersInjector.injectConsentManager(instance, singletonC.consentManagerProvider.get());
          return instance;
        }


        private MailViewFragment injectMailViewFragment2(MailViewFragment instance) {
          // Six members: the access-core pair, the deeplink interactor, then its own auth
          // executor, image loader repository and consent manager.
          AbstractAccessFragmentCore_MembersInjector.injectAuthOperationExecutor(instance, singletonC.authOperationExecutorProvider.get());
          AbstractAccessFragmentCore_MembersInjector.injectGoToActionInMailsListHandler(instance, singletonC.goToActionInMailsListHandlerProvider.get());
          AbstractWebViewHandlerFragment_MembersInjector.injectDeeplinkInteractor(instance, singletonC.deeplinkInteractorProvider.get());
          MailViewFragment_MembersInjector.injectAuthOperationExecutor(instance, singletonC.authOperationExecutorProvider.get());
          MailViewFragment_MembersInjector.injectImageLoaderRepository(instance, singletonC.imageLoaderRepositoryProvider.get());
          MailViewFragment_MembersInjector.injectConsentManager(instance, singletonC.consentManagerProvider.get());
          return instance;
        }


        private InitialPrivacyAgreementDialog injectInitialPrivacyAgreementDialog2(
            InitialPrivacyAgreementDialog instance) {
          InitialPrivacyAgreementDialog_MembersInjector.injectConsentManager(instance, singletonC.consentManagerProvider.get());
          return instance;
        }


        private ForwardMailFragment injectForwardMailFragment2(ForwardMailFragment instance) {
          AbstractAccessFragmentCore_MembersInjector.injectAuthOperationExecutor(instance, singletonC.authOperationExecutorProvider.get());
          AbstractAccessFragmentCore_MembersInjector.injectGoToActionInMailsListHandler(instance, singletonC.goToActionInMailsListHandlerProvider.get());
          AbstractWebViewHandlerFragment_MembersInjector.injectDeeplinkInteractor(instance, singletonC.deeplinkInteractorProvider.get());
          return instance;
        }


        private FromShortcutToMyselfMailFragment injectFromShortcutToMyselfMailFragment2(
            FromShortcutToMyselfMailFragment instance) {
          AbstractAccessFragmentCore_MembersInjector.injectAuthOperationExecutor(instance, singletonC.authOperationExecutorProvider.get());
          AbstractAccessFragmentCore_MembersInjector.injectGoToActionInMailsListHandler(instance, singletonC.goToActionInMailsListHandlerProvider.get());
          AbstractWebViewHandlerFragment_MembersInjector.injectDeeplinkInteractor(instance, singletonC.deeplinkInteractorProvider.get());
          return instance;
        }


        private FoldersSettingsFragment injectFoldersSettingsFragment2(
            FoldersSettingsFragment instance) {
          AbstractAccessFragmentCore_MembersInjector.injectAuthOperationExecutor(instance, singletonC.authOperationExecutorProvider.get());
          AbstractAccessFragmentCore_MembersInjector.injectGoToActionInMailsListHandler(instance, singletonC.goToActionInMailsListHandlerProvider.get());
          return instance;
        }


        private MailLoginFragment injectMailLoginFragment2(MailLoginFragment instance) {
          MailLoginFragment_MembersInjector.injectAnalytics(instance, singletonC.analyticsProvider.get());
          return instance;
        }


        private LoginScreenFragment injectLoginScreenFragment2(LoginScreenFragment instance) {
          BaseLoginScreenFragment_MembersInjector.injectAnalytics(instance, singletonC.analyticsProvider.get());
          LoginScreenFragment_MembersInjector.injectAnalytics(instance, singletonC.analyticsProvider.get());
          return instance;
        }


        private LoginSuggestFragment injectLoginSuggestFragment2(LoginSuggestFragment instance) {
          LoginSuggestFragment_MembersInjector.injectAnalytics(instance, singletonC.analyticsProvider.get());
          return instance;
        }


        private LeelooUniversalLoginScreenFragment injectLeelooUniversalLoginScreenFragment2(
            LeelooUniversalLoginScreenFragment instance) {
          // Login screen base Analytics, then app analytics and configuration through this
          // fragment's injector.
          BaseLoginScreenFragment_MembersInjector.injectAnalytics(instance, singletonC.analyticsProvider.get());
          LeelooUniversalLoginScreenFragment_MembersInjector.injectAnalytics(instance, singletonC.mailAppAnalyticsProvider.get());
          LeelooUniversalLoginScreenFragment_MembersInjector.injectConfigurationRepository(instance, singletonC.configurationRepositoryProvider.get());
          return instance;
        }


        private MailCodeAuthFragment injectMailCodeAuthFragment2(MailCodeAuthFragment instance) {
          MailCodeAuthFragment_MembersInjector.injectAnalytics(instance, singletonC.analyticsProvider.get());
          return instance;
        }
    }


    /**
     * View-in-fragment component: holds the full parent chain and no bindings.
     */
    private static final class ViewWithFragmentCImpl extends MailApplication_HiltComponents.ViewWithFragmentC {
        private final SingletonCImpl singletonC;


        private final ActivityRetainedCImpl activityRetainedC;


        private final ActivityCImpl activityC;


        private final FragmentCImpl fragmentC;


        private final ViewWithFragmentCImpl viewWithFragmentC = this;


        private ViewWithFragmentCImpl(SingletonCImpl singletonC, ActivityRetainedCImpl activityRetainedC,
            ActivityCImpl activityC, FragmentCImpl fragmentC, View viewParam) {
          this.singletonC = singletonC;
          this.activityRetainedC = activityRetainedC;
          this.activityC = activityC;
          this.fragmentC = fragmentC;
        }
    }


    /**
     * Collects the Service required by ServiceCImpl; build() fails if service(...) was never
     * called.
     */
    private static final class ServiceCBuilder implements MailApplication_HiltComponents.ServiceC.Builder {
        private final SingletonCImpl singletonC;


        private Service service;


        private ServiceCBuilder(SingletonCImpl singletonC) {
          this.singletonC = singletonC;
        }


        @Override
        public ServiceCBuilder service(Service service) {
          // Rejects null with NullPointerException; returns this for chaining.
          this.service = Preconditions.checkNotNull(service);
          return this;
        }


        @Override
        public MailApplication_HiltComponents.ServiceC build() {
          // Throws IllegalStateException when no service was set.
          Preconditions.checkBuilderRequirement(service, Service.class);
          return new ServiceCImpl(singletonC, service);
        }
    }


    /**
     * Collects the SavedStateHandle required for a view model component.
     */
    private static final class ViewModelCBuilder implements MailApplication_HiltComponents.ViewModelC.Builder {
        private final SingletonCImpl singletonC;


        private final ActivityRetainedCImpl activityRetainedC;


        private SavedStateHandle savedStateHandle;


        private ViewModelCBuilder(SingletonCImpl singletonC, ActivityRetainedCImpl activityRetainedC) {
          this.singletonC = singletonC;
          this.activityRetainedC = activityRetainedC;
        }


        @Override
        public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
          // Rejects null immediately with NullPointerException.
          this.savedStateHandle = Preconditions.checkNotNull(handle);
          return this;
        }


        @Override
        public MailApplication_HiltComponents.ViewModelC build() {
          // Throws IllegalStateException when no handle was set.
          Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
          return new ViewModelCImpl(singletonC, activityRetainedC, savedStateHandle);
        }
    }


    /**
     * Collects the View for a view component built under an activity.
     */
    private static final class ViewCBuilder implements MailApplication_HiltComponents.ViewC.Builder {
        private final SingletonCImpl singletonC;


        private final ActivityRetainedCImpl activityRetainedC;


        private final ActivityCImpl activityC;


        private View view;


        private ViewCBuilder(SingletonCImpl singletonC, ActivityRetainedCImpl activityRetainedC,
            ActivityCImpl activityC) {
          this.singletonC = singletonC;
          this.activityRetainedC = activityRetainedC;
          this.activityC = activityC;
        }


        @Override
        public ViewCBuilder view(View view) {
          // Rejects null immediately with NullPointerException.
          this.view = Preconditions.checkNotNull(view);
          return this;
        }


        @Override
        public MailApplication_HiltComponents.ViewC build() {
          // Throws IllegalStateException when no view was set.
          Preconditions.checkBuilderRequirement(view, View.class);
          return new ViewCImpl(singletonC, activityRetainedC, activityC, view);
        }
    }


    /**
     * Collects the View for a view component built under a fragment.
     */
    private static final class ViewWithFragmentCBuilder implements MailApplication_HiltComponents.ViewWithFragmentC.Builder {
        private final SingletonCImpl singletonC;


        private final ActivityRetainedCImpl activityRetainedC;


        private final ActivityCImpl activityC;


        private final FragmentCImpl fragmentC;


        private View view;


        private ViewWithFragmentCBuilder(SingletonCImpl singletonC,
            ActivityRetainedCImpl activityRetainedC, ActivityCImpl activityC, FragmentCImpl fragmentC) {
          this.singletonC = singletonC;
          this.activityRetainedC = activityRetainedC;
          this.activityC = activityC;
          this.fragmentC = fragmentC;
        }


        @Override
        public ViewWithFragmentCBuilder view(View view) {
          this.view = Preconditions.checkNotNull(view);
          return this;
        }


        @Override
        public MailApplication_HiltComponents.ViewWithFragmentC build() {
          Preconditions.checkBuilderRequirement(view, View.class);
          return new ViewWithFragmentCImpl(singletonC, activityRetainedC, activityC, fragmentC, view);
        }
    }


    /**
     * Collects the Fragment for a fragment component.
     */
    private static final class FragmentCBuilder implements MailApplication_HiltComponents.FragmentC.Builder {
        private final SingletonCImpl singletonC;


        private final ActivityRetainedCImpl activityRetainedC;


        private final ActivityCImpl activityC;


        private Fragment fragment;


        private FragmentCBuilder(SingletonCImpl singletonC, ActivityRetainedCImpl activityRetainedC,
            ActivityCImpl activityC) {
          this.singletonC = singletonC;
          this.activityRetainedC = activityRetainedC;
          this.activityC = activityC;
        }


        @Override
        public FragmentCBuilder fragment(Fragment fragment) {
          this.fragment = Preconditions.checkNotNull(fragment);
          return this;
        }


        @Override
        public MailApplication_HiltComponents.FragmentC build() {
          Preconditions.checkBuilderRequirement(fragment, Fragment.class);
          return new FragmentCImpl(singletonC, activityRetainedC, activityC, fragment);
        }
    }


    /**
     * Collects the Activity for an activity component.
     */
    private static final class ActivityCBuilder implements MailApplication_HiltComponents.ActivityC.Builder {
        private final SingletonCImpl singletonC;


        private final ActivityRetainedCImpl activityRetainedC;


        private Activity activity;


        private ActivityCBuilder(SingletonCImpl singletonC, ActivityRetainedCImpl activityRetainedC) {
          this.singletonC = singletonC;
          this.activityRetainedC = activityRetainedC;
        }


        @Override
        public ActivityCBuilder activity(Activity activity) {
          this.activity = Preconditions.checkNotNull(activity);
          return this;
        }


        @Override
        public MailApplication_HiltComponents.ActivityC build() {
          Preconditions.checkBuilderRequirement(activity, Activity.class);
          return new ActivityCImpl(singletonC, activityRetainedC, activity);
        }
    }


    /**
     * Needs no input; build() always succeeds.
     */
    private static final class ActivityRetainedCBuilder implements MailApplication_HiltComponents.ActivityRetainedC.Builder {
        private final SingletonCImpl singletonC;


        private ActivityRetainedCBuilder(SingletonCImpl singletonC) {
          this.singletonC = singletonC;
        }


        @Override
        public MailApplication_HiltComponents.ActivityRetainedC build() {
          return new ActivityRetainedCImpl(singletonC);
        }
    }


    /**
     * Public entry to the graph; only the context module can be set, and the others are created in
     * build().
     */
    public static final class Builder {
        private ApplicationContextModule applicationContextModule;


        private AdModule adModule;


        private AuthServiceModule authServiceModule;


        private AuthenticatorModule authenticatorModule;


        private FileManagerModule fileManagerModule;


        private Builder() {
        }


        public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
          // Required; null throws NullPointerException immediately.
          this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
          return this;
        }


        /**
         * Creates the four instance modules and checks the context module; since no setters exist
         * for those four, each build() makes new ones. Example: builder().build() without
         * applicationContextModule(...) throws IllegalStateException after the ad module has
         * already been created.
         */
        public MailApplication_HiltComponents.SingletonC build() {
          if (adModule == null) {
            this.adModule = new AdModule();
          }
          Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
          if (authServiceModule == null) {
            this.authServiceModule = new AuthServiceModule();
          }
          if (authenticatorModule == null) {
            this.authenticatorModule = new AuthenticatorModule();
          }
          if (fileManagerModule == null) {
            this.fileManagerModule = new FileManagerModule();
          }
          // Argument order follows SingletonCImpl's constructor: ad, context, auth service,
          // authenticator, file manager.
          return new SingletonCImpl(adModule, applicationContextModule, authServiceModule, authenticatorModule, fileManagerModule);
        }
    }
}
