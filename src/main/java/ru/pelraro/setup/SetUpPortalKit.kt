/*
 * Builds the collaborators the portal kit needs from the mail app's configuration, service locator
 * and managers, then hands them all to PortalKit.init in one call. setUp reads the configuration
 * once and derives calendar, search, cookie, auth and analytics pieces from it. Analytics start
 * with a log sink and an in-memory cache. After a configuration repository listener fires, and
 * only if MyTracker is enabled in the build, a tracker logger joins, the cache is detached and its
 * buffered events go to the tracker. The auth manager and its provider reference each other, so
 * they are wired in two steps.
 */
package ru.pelraro.setup

import android.content.Context
import ru.pelraro.MailApplication
import ru.pelraro.analytics.EventLogger
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.auth.Authenticator
import ru.pelraro.calendar.CalendarCustomUrlsImpl
import ru.pelraro.calendar.CalendarToolsImpl
import ru.pelraro.calendar.OfflineCalendarHtmlReplacerImpl
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.config.InitConfigurationRepoManager
import ru.pelraro.data.cmd.SendLogsFromEventLoggerCacheCommand
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.logic.auth.VkPortalAppAuthHelperImpl
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.search.SearchConfig
import ru.pelraro.logic.tls.TlsCheckerImpl
import ru.pelraro.logic.tls.TlsManager
import ru.pelraro.logic.universallink.PortalUniversalLinkHandler
import ru.pelraro.logic.universallink.UniversalLinkManager
import ru.pelraro.mailapp.BuildConfig
import ru.pelraro.portal.PortalKitInitializerImpl
import ru.pelraro.portal.PortalManager
import ru.pelraro.portal.app.adapter.PortalNetworkInterceptorFactory
import ru.pelraro.portal.app.adapter.auth.AuthManager
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.portal.app.adapter.logger.Logger
import ru.pelraro.portal.app.adapter.notifications.config.ExperimentNotificationConfig
import ru.pelraro.portal.app.adapter.web.configurator.cookie.CookieKitFactory
import ru.pelraro.portal.app.adapter.web.configurator.cookie.CookieKitFactoryImpl
import ru.pelraro.portal.app.adapter.web.configurator.cookie.EmptyCookieKitFactory
import ru.pelraro.portal.kit.PortalKit
import ru.pelraro.portal.kit.auth.MailSessionCookieProvider
import ru.pelraro.portal.kit.auth.PortalAccountManager
import ru.pelraro.portal.kit.auth.PortalAuthManager
import ru.pelraro.portal.kit.auth.PortalAuthProvider
import ru.pelraro.portal.kit.auth.TrustedUrlsResolverImpl
import ru.pelraro.portal.kit.auth.WebViewTrustedUrlHostProvider
import ru.pelraro.portal.kit.config.AppsSource
import ru.pelraro.portal.kit.config.PermittedCookieProviderImpl
import ru.pelraro.portal.kit.routing.NavigatorImpl
import ru.pelraro.portal.kit.search.CallsDelegateImpl
import ru.pelraro.portal.kit.search.ContactsNavigatorImpl
import ru.pelraro.portal.kit.search.SearchHostResolverImpl
import ru.pelraro.portal.kit.search.SingleSearchNavigatorImpl
import ru.pelraro.portal.kit.util.PortalAnalytics
import ru.pelraro.portal.kit.util.PortalAsserter
import ru.pelraro.portal.kit.util.PortalLogger
import ru.pelraro.portal.kit.utils.ImageLoader
import ru.pelraro.ui.webview.WebViewLinkProviderImpl
import ru.pelraro.util.LicenseAgreementManager
import ru.pelraro.util.LoggerImpl
import ru.pelraro.util.analytics.logger.AdditionalAnalyticsParamsProvider
import ru.pelraro.util.analytics.logger.EventLoggerCache
import ru.pelraro.util.analytics.logger.EventLoggerImpl
import ru.pelraro.util.analytics.logger.LogEventLogger
import ru.pelraro.util.analytics.logger.MyTrackerEventLogger
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.util.push.PortalNotificationsHandlerImpl
import ru.pelraro.utils.Locator
import ru.pelraro.webcomponent.handler.CompositeUrlHandler

@LogConfig(logTag = "SetUpPortalKit")
class SetUpPortalKit : SetUp {

    /**
     * PortalManager, PortalNetworkInterceptorFactory, TlsManager, UniversalLinkManager and
     * ImageLoaderRepository are all fetched from the locator here, so they must already be
     * registered when this runs.
     */
    override fun setUp(app: MailApplication) {
        // True only for the build types "alpha" and "branchAlpha", so a "release" build gives
        // false; the flag goes into the kit configuration.
        val isAlphaBuild = listOf("alpha", "branchAlpha").contains(BuildConfig.BUILD_TYPE)
        val portalManager = Locator.from(app).locate(PortalManager::class.java)

        val context = app.applicationContext

        val configurationRepository = ConfigurationRepository.from(context)
        // This one configuration snapshot feeds the mail app configuration, the calls config, the
        // notification experiment and the tracker config used below.
        val configuration = configurationRepository.getConfiguration()
        val searchConfig = SearchConfig.from(app)
        val webViewLinkProvider = WebViewLinkProviderImpl(app)

        val mailAppConfiguration = PortalMailAppConfigurationImpl(configuration, searchConfig, webViewLinkProvider)

        val dataManager = CommonDataManager.getInstance(app)

        val contactsNavigator = ContactsNavigatorImpl(context)
        val singleSearchNavigator = SingleSearchNavigatorImpl(context)
        val callsDelegate = CallsDelegateImpl(app, dataManager, configuration.callsConfig)

        // The portal logger writes through the "MailApp" log and is created under the name
        // "Portal". The same instance is shared by the calendar replacer, the kit configuration,
        // the cookie factory, the navigator and PortalKit.
        val logger = createPortalLogger().createLogger("Portal")

        val offlineCalendarHtmlReplacer = OfflineCalendarHtmlReplacerImpl(context, logger)
        val calendarCustomUrls = CalendarCustomUrlsImpl(context, mailAppConfiguration.calendarConfig)
        // Calendar tools combine the offline HTML replacer with custom URLs built from the
        // calendar config of the mail app configuration.
        val calendarTools = CalendarToolsImpl(offlineCalendarHtmlReplacer, calendarCustomUrls)

        // Null when the configuration has no notification experiment, and that null is passed on
        // to PortalKit.init. Otherwise each field is copied one to one into the portal's own
        // config type.
        val experimentNotificationConfig = configuration.portal.notifications.experiment?.let {
            ExperimentNotificationConfig(
                appId = it.appId,
                experimentId = it.experimentId,
                importance = it.importance,
                channelName = it.channelName,
                isSoundEnabled = it.isSoundEnabled,
                isVibrationEnabled = it.isVibrationEnabled
            )
        }

        val portalKitInitializer = PortalKitInitializerImpl()
        val appsSource = AppsSource(context)
        // The search host resolver reuses the contacts navigator, single-search navigator and
        // calls delegate built above, so the kit and those objects share instances.
        val kitConfiguration = portalKitInitializer.createConfiguration(
            app,
            isAlphaBuild,
            appsSource,
            MarusiaHostResolverImpl(context, portalManager, configuration),
            mailAppConfiguration,
            SearchHostResolverImpl(context, searchConfig, contactsNavigator, singleSearchNavigator, callsDelegate),
            logger,
            calendarTools
        )
        val eventLogger = createEventLogger(app, configuration.myTrackerConfig)
        val analytics = PortalAnalytics(eventLogger = eventLogger)

        val authManager = createAuthManager(app, dataManager)
        val authHelper = VkPortalAppAuthHelperImpl()

        val accountManagerWrapper = Authenticator.getAccountManagerWrapper(app)
        val portalAccountManager = PortalAccountManager(accountManagerWrapper)

        val webviewTrustedUrlHostProvider = WebViewTrustedUrlHostProvider(app)
        val trustedUrlsResolver = TrustedUrlsResolverImpl(app)

        val asserter = PortalAsserter(app)
        val navigator = NavigatorImpl(context, logger)
        // Read once and used twice: it is passed to PortalKit.init and decides below whether
        // choosable apps are tracked.
        val isPortalEnabled = portalManager.isPortalEnabled()

        // An empty permittedCookies list selects EmptyCookieKitFactory. Any entry selects
        // CookieKitFactoryImpl, which reads permitted cookies through the repository and uses the
        // auth and account managers.
        val cookieKitFactory: CookieKitFactory = if (configurationRepository.getConfiguration().permittedCookies.isNotEmpty()) {
            val provider = PermittedCookieProviderImpl(configurationRepository)
            CookieKitFactoryImpl(authManager, portalAccountManager, provider, logger)
        } else {
            EmptyCookieKitFactory()
        }
        val imageLoader = createPortalImageLoader(app)
        val notificationsHandler = PortalNotificationsHandlerImpl(context)

        val networkInterceptorFactory = Locator.from(app).locate(PortalNetworkInterceptorFactory::class.java)
        val tlsChecker = TlsCheckerImpl(Locator.locate(app, TlsManager::class.java))
        // A composite holding a single universal link handler. Portal.router is supplied as a
        // lambda, so it is read each time the lambda runs, not during setUp.
        val urlHandler = CompositeUrlHandler(
            listOf(PortalUniversalLinkHandler(universalLinkManager = Locator.locate(app, UniversalLinkManager::class.java)) { Portal.router })
        )
        // Every object built above reaches the kit in this single call; after it, only the
        // choosable apps tracking below is started.
        PortalKit.init(
            app, kitConfiguration, authManager, authHelper, portalAccountManager, logger, analytics,
            webviewTrustedUrlHostProvider, trustedUrlsResolver, asserter, navigator,
            isPortalEnabled, cookieKitFactory, imageLoader, notificationsHandler, networkInterceptorFactory, experimentNotificationConfig, tlsChecker, urlHandler
        )
        // Tracking starts after init, and only when the portal is enabled.
        if (isPortalEnabled) {
            PortalKit.trackChoosableApps()
        }
    }

    private fun createPortalLogger(): Logger {
        val logger = Log.getLog("MailApp")
        return PortalLogger(LoggerImpl("MailApp", logger))
    }

    /**
     * The logger is returned at once. The tracker sink may be added to this same instance later,
     * from listeners, so holders of the returned object get tracker events without the object
     * being replaced.
     */
    private fun createEventLogger(app: MailApplication, myTrackerConfig: Configuration.MyTrackerConfig): EventLogger {
        val additionalAnalyticsParamsProvider = Locator.from(app).locate(AdditionalAnalyticsParamsProvider::class.java)
        val eventLoggerCache = EventLoggerCache()
        // The cache sink buffers events until a tracker logger takes over and drains it.
        val eventLogger = EventLoggerImpl(additionalAnalyticsParamsProvider).apply {
            addLogger(LogEventLogger())
            addLogger(eventLoggerCache)
        }
        // With MY_TRACKER_ENABLED false, events only ever reach LogEventLogger and the cache.
        if (isMyTrackerEnabled()) {
            // No tracker work happens until the configuration repository manager calls this
            // listener.
            InitConfigurationRepoManager.getInstance(app).addListener {
                // MyTracker is attached right away or as soon as the license agreement listener fires
                val licenseAgreementManager = app.locator.locate(LicenseAgreementManager::class.java)
                if (licenseAgreementManager.needsAcceptance()) {
                    setUpMyTrackerLogger(app, eventLogger, eventLoggerCache, myTrackerConfig)
                } else {
                    licenseAgreementManager.addListener(object :
                        LicenseAgreementManager.LicenseAgreementListener {
                        override fun onLicenseAccepted() {
                            setUpMyTrackerLogger(
                                app,
                                eventLogger,
                                eventLoggerCache,
                                myTrackerConfig
                            )
                            // Unregistering inside the callback means the tracker is attached on
                            // the first acceptance only.
                            licenseAgreementManager.removeListener(this)
                        }
                    })
                }
            }
        }
        return eventLogger
    }

    private fun isMyTrackerEnabled(): Boolean = BuildConfig.MY_TRACKER_ENABLED

    private fun setUpMyTrackerLogger(
        app: MailApplication,
        eventLogger: EventLoggerImpl,
        eventLoggerCache: EventLoggerCache,
        myTrackerConfig: Configuration.MyTrackerConfig
    ) {
        val logger = MyTrackerEventLogger(app, myTrackerConfig)
        Locator.from(app).locate(InitConfigurationRepoManager::class.java).addListener(PortalKitSetUpListener(app, logger))
        // The tracker is added before the cache is removed, so at no point are events left without
        // a buffering or sending sink. The cached events are then sent to the tracker through the
        // request arbiter.
        eventLogger.addLogger(logger)
        eventLogger.removeLogger(eventLoggerCache)
        SendLogsFromEventLoggerCacheCommand(logger, eventLoggerCache).execute(Locator.locate(app, RequestArbiter::class.java))
    }

    private fun createAuthManager(
        app: MailApplication,
        dataManager: CommonDataManager
    ): AuthManager {
        val accountManagerWrapper = Authenticator.getAccountManagerWrapper(app)
        val authProvider = PortalAuthProvider(
            app,
            accountManagerWrapper,
            dataManager,
            MailSessionCookieProvider(app)
        )
        val authManager = PortalAuthManager(app, dataManager, authProvider, accountManagerWrapper)
        // Provider and manager depend on each other. The provider is created first, the manager
        // receives it, and setAuthManager closes the cycle before returning, so the provider never
        // goes out without its manager.
        authProvider.setAuthManager(authManager)
        return authManager
    }

    private fun createPortalImageLoader(context: Context): ImageLoader {
        val imageLoaderRepository = Locator.locate(context, ImageLoaderRepository::class.java)
        // Adapts the app's ImageLoaderRepository to the portal kit's ImageLoader type.
        return PortalImageLoader(imageLoaderRepository)
    }

    companion object {

        private val log = Log.getLog(SetUpPortalKit::class.java)

        /** Copies the configuration's key/value pairs into the tracker's additional params. */
        @JvmStatic
        fun addConfigAnalyticsParams(app: MailApplication, logger: MyTrackerEventLogger) {
            val configuration = ConfigurationRepository.from(app).getConfiguration()
            val params = logger.paramsProvider
            // Each redirectMap entry becomes a tracker param under the same key; an empty map adds
            // nothing.
            for ((key, value) in configuration.redirectMap) {
                params.putParam(key, value)
            }
        }
    }
}
