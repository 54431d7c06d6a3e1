package ru.pelraro.setup;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.config.InitConfigurationRepoManager;

/**
 * The application's start steps in the order they run. A step comes after the steps that register
 * what it looks up in the locator: logging, the analytics and the session tracker first (the error
 * reporter and the crash handler report through them), then the configuration and the data manager
 * that most services are built on, the services, the features that read the configuration, and the
 * actions after all of them last.
 */
public class SetUpFactory {

    public List<SetUp> collectSetUps() {
        List<SetUp> setUps = new ArrayList<>();
        // Diagnostics and the analytics they report to, so the later steps are logged.
        setUps.add(new SetUpStrictMode());
        setUps.add(new SetUpDirectoryRepository());
        setUps.add(new SetUpApplicationLogging());
        setUps.add(new SetUpMailAnalytics());
        setUps.add(new SetUpPortalNetworkTracker());
        setUps.add(new SetUpSessionTracker());
        setUps.add(new SetUpExceptionHandler());
        setUps.add(new SetUpSoundService());
        // Threads, the configuration, the data manager, lifecycle and storage.
        setUps.add(new SetUpUiTaskSchedular());
        setUps.add(new SetUpRequestArbiter());
        setUps.add(new SetUpConfigurationRepository());
        setUps.add(new SetUpBetaStateKeeper());
        setUps.add(new SetUpNotificationHandler());
        setUps.add(new SetUpPinValidationService());
        setUps.add(new SetUpConnectionClassManager());
        setUps.add(new SetUpPlatformInfo());
        setUps.add(new SetUpAccountManagerSettings());
        setUps.add(new SetUpWorkScheduler());
        setUps.add(new SetUpPinAccountRepository());
        setUps.add(new SetUpDataManager());
        setUps.add(new SetUpExecutorCreator());
        setUps.add(new SetUpLifecycleCallbacks());
        setUps.add(new SetUpErrorReporter());
        setUps.add(new SetUpServerApiAsserter());
        setUps.add(new SetUpRoom());
        setUps.add(new SetUpSSL());
        setUps.add(new SetUpPortalNetworkInterceptorFactory());
        setUps.add(new SetUpNetworkServiceFactory());
        setUps.add(new SetUpAuthenticator());
        setUps.add(new SetUpGlideDiskLruCacheWrapper());
        setUps.add(new SetUpGlide());
        // Analytics.
        setUps.add(new SetUpAdditionalAnalyticsParamsProvider());
        setUps.add(new SetUpApplicationEventAnalytics());
        setUps.add(new SetUpAppMetricsTracker());
        setUps.add(new SetUpRequestDurationAnalytics());
        // The actual configuration's load starts once its network commands find what they look up.
        setUps.add(app -> InitConfigurationRepoManager.getInstance(app).startLoadingActualConfiguration());
        setUps.add(new SetUpAppCenter());
        setUps.add(new SetUpAppReporter());
        // Services that the screens look up.
        setUps.add(new SetUpTranslations());
        setUps.add(new SetUpLicenseAgreementManager());
        setUps.add(new SetUpNotificationAnalyticsManager());
        setUps.add(new SetUpDesignManager());
        setUps.add(new SetUpErrorResolverFactory());
        setUps.add(new SetUpDeeplinkInteractor());
        setUps.add(new SetUpUniversalLinkManager());
        setUps.add(new SetUpNavigator());
        setUps.add(new SetUpShortcutUpdater());
        setUps.add(new SetUpPromoManager());
        setUps.add(new SetUpCookieSanitizeManager());
        setUps.add(new SetUpDistributorStore());
        setUps.add(new SetUpBonusManager());
        setUps.add(new SetUpClickerTokenManager());
        setUps.add(new SetUpAvatarUrlCreator());
        setUps.add(new SetUpImageLoaderRepository());
        setUps.add(new SetUpSyncBuilder());
        setUps.add(new SetUpSubscriptions());
        setUps.add(new SetUpThumbnailSource());
        setUps.add(new SetUpWebViewClientFactory());
        setUps.add(new SetUpWebViewUpdateDialogCreator());
        setUps.add(new SetUpWebView());
        setUps.add(new SetUpCustomTabs());
        setUps.add(new SetUpPermittedCookies());
        setUps.add(new SetUpOAuthSettings());
        setUps.add(new SetUpAppUpdateManager());
        setUps.add(new SetUpKarmaManager());
        setUps.add(new SetUpLastSeenManager());
        setUps.add(new SetUpChildAccountsAuthManager());
        setUps.add(new SetUpEmptyStateDelegateFactory());
        setUps.add(new SetUpAddressBook());
        setUps.add(new SetUpContactsBackup());
        setUps.add(new SetUpFoldersGrants());
        setUps.add(new SetUpGetDynamicHostsFromDns());
        setUps.add(new SetUpSearch());
        // Notifications and the push services, which deliver to them.
        setUps.add(new SetUpNotification());
        setUps.add(new SetUpPushComponent());
        // The upgrade's steps, which restart the push transports.
        setUps.add(new SetUpUpgradesConfig());
        // Advertising and consent.
        setUps.add(new SetUpConsentManager());
        setUps.add(new SetUpAds());
        setUps.add(new SetUpAdCache());
        setUps.add(new SetUpAppLovin());
        // What the mailbox's screens look up (the server API's events, its syncs, managers and
        // factories), the ad manager after the consent.
        setUps.add(new SetUpServerApiAnalytics());
        setUps.add(new SetUpAppSettingsSync());
        setUps.add(new SetUpDynamicFeatureRepository());
        setUps.add(new SetUpMyTargetAdsManager());
        setUps.add(new SetUpPrefetcherManager());
        setUps.add(new SetUpSendMessageProgressReceiver());
        setUps.add(new SetUpTutorialManager());
        setUps.add(new SetUpPresenterFactory());
        setUps.add(new SetUpRefreshUserDataSettings());
        setUps.add(new SetUpImageParametersProvider());
        setUps.add(new SetUpEventFactory());
        setUps.add(new SetUpPlatesNavigator());
        setUps.add(new SetUpLimits());
        setUps.add(new SetUpReturnParamsStoreFactory());
        setUps.add(new SetUpPortalAppsNotificationsStateManager());
        setUps.add(new SetUpVariableParser());
        // The portal and the mini apps, which use the services above.
        setUps.add(new SetUpPortalManager());
        setUps.add(new SetUpSuperAppKit());
        setUps.add(new SetUpPortalKit());
        setUps.add(new SetUpPortalWidget());
        setUps.add(new SetUpCalendarInsertEventAction());
        setUps.add(new SetUpRuStoreSdk());
        // What the mail screens (writing, reading) look up when they open.
        setUps.add(new SetUpPermissionAccessHistory());
        // The start itself, and what runs once every step is done.
        setUps.add(new SetUpAppStart());
        setUps.add(new SetUpPostAllSetUpersActions());
        return setUps;
    }
}
