/*
 * Process-wide holder that wires the portal together. init must run before the navigation calls,
 * tracker, analytics or appInitializer are used, because those are lateinit and throw until
 * assigned. init builds the logger, app repository, initializer, router, tracker and prefetch
 * storage. It registers them and the caller's collaborators in the "PortalApp" locator. It then
 * initializes every app adapter and the single-app adapters with one shared FeatureManager, and
 * finally sets up notification settings. Until init replaces it, the repository is a
 * DefaultChoosableAppsRepository.
 */
package ru.pelraro.portal.kit

import android.content.Context
import ru.pelraro.portal.app.adapter.AppAdapter
import ru.pelraro.portal.app.adapter.EmptyTagsInjector
import ru.pelraro.portal.app.adapter.PortalNetworkInterceptorFactory
import ru.pelraro.portal.app.adapter.TabAppAdapter
import ru.pelraro.portal.app.adapter.TagsInjector
import ru.pelraro.portal.app.adapter.analytics.Analytics
import ru.pelraro.portal.app.adapter.analytics.PortalTracker
import ru.pelraro.portal.app.adapter.asserter.Asserter
import ru.pelraro.portal.app.adapter.auth.AccountManager
import ru.pelraro.portal.app.adapter.auth.AuthManager
import ru.pelraro.portal.app.adapter.auth.VkPortalAppAuthHelper
import ru.pelraro.portal.app.adapter.di.FeatureManager
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.portal.app.adapter.logger.Logger
import ru.pelraro.portal.app.adapter.notifications.config.ExperimentNotificationConfig
import ru.pelraro.portal.app.adapter.notifications.handler.PortalNotificationsHandler
import ru.pelraro.portal.app.adapter.notifications.settings.PortalNotificationsSettings
import ru.pelraro.portal.app.adapter.notifications.settings.PortalNotificationsSettingsCompat
import ru.pelraro.portal.app.adapter.routing.Router
import ru.pelraro.portal.app.adapter.web.TrustedUrlsResolver
import ru.pelraro.portal.app.adapter.web.configurator.cookie.CookieKitFactory
import ru.pelraro.portal.kit.configuration.PortalKitConfiguration
import ru.pelraro.portal.kit.prefetch.PrefetchAppsStorage
import ru.pelraro.portal.kit.prefetch.PrefetchAppsStorageImpl
import ru.pelraro.portal.kit.repository.AppsRepository
import ru.pelraro.portal.kit.repository.AppsRepositoryImpl
import ru.pelraro.portal.kit.repository.ChoosableAppsRepository
import ru.pelraro.portal.kit.repository.ChoosableAppsRepositoryImpl
import ru.pelraro.portal.kit.repository.ChoosableAppsStorageImpl
import ru.pelraro.portal.kit.repository.DefaultChoosableAppsRepository
import ru.pelraro.portal.kit.routing.Navigator
import ru.pelraro.portal.kit.routing.PortalRouter
import ru.pelraro.portal.kit.utils.ImageLoader
import ru.pelraro.portal.kit.utils.PortalTrackerImpl
import ru.pelraro.portal.kit.view.PortalKitView
import ru.pelraro.timespent.storage.TimeSpentTrackerStorage
import ru.pelraro.utils.Locator
import ru.pelraro.webcomponent.handler.UrlHandler
import ru.pelraro.webcomponent.params.PlatformParamsProvider
import ru.pelraro.webcomponent.utils.TlsChecker

object PortalKit {

    /**
     * Reading this before init throws UninitializedPropertyAccessException. Only init assigns it.
     */
    lateinit var appInitializer: AppInitializer
        private set
    /**
     * The setter only stores the value. SuperAppBarPresenterImpl compares against it to avoid
     * tracking a click on the current app.
     */
    @JvmStatic
    var currentAppId: String? = null
        set(appId) {
            field = appId
        }
    @JvmStatic
    lateinit var portalAnalytics: Analytics
        private set
    @JvmStatic
    lateinit var tracker: PortalTrackerImpl
        private set
    /**
     * Assigned only in init. attachView, detachView and navigateToApp throw if called earlier.
     */
    private lateinit var router: PortalRouter
    @JvmStatic
    lateinit var portalLogger: Logger
        private set
    @JvmStatic
    lateinit var prefetchAppsStorage: PrefetchAppsStorage
        private set
    /**
     * Both public views below read this one field, so they switch to the real repository as soon
     * as init replaces the default.
     */
    private var repository: ChoosableAppsRepository = DefaultChoosableAppsRepository()
    val choosableAppsRepository: ChoosableAppsRepository
        get() = repository
    @JvmStatic
    val appsRepository: AppsRepository
        get() = repository
    @JvmStatic
    var configuration: PortalKitConfiguration = PortalKitConfiguration()
        private set
    /**
     * Fixed instance with no setter, so callers always get this EmptyTagsInjector.
     */
    @JvmStatic
    val tagsInjector: TagsInjector = EmptyTagsInjector()

    @JvmStatic
    fun attachView(kitView: PortalKitView) = router.attachKitView(kitView)

    @JvmStatic
    fun detachView() = router.detachKitView()

    @JvmStatic
    fun navigateToApp(appId: String) = router.navigateToApp(appId)

    /**
     * Uses portalLogger, so it must run after portalLogger is assigned. init keeps that order. The
     * app list, choosable ids, default id and priorities all come from the given configuration.
     */
    private fun createChoosableAppsRepository(
        context: Context,
        configuration: PortalKitConfiguration
    ): ChoosableAppsRepositoryImpl {
        val appsRepository = AppsRepositoryImpl(configuration.apps)
        return ChoosableAppsRepositoryImpl(
            appsRepository,
            configuration.choosableAppIds,
            configuration.defaultAppId,
            ChoosableAppsStorageImpl(
                context,
                portalLogger.createLogger("ChoosableAppsStorage")
            ),
            portalLogger.createLogger("AppsRepository"),
            configuration.appPriorities
        )
    }

    @JvmStatic
    fun init(
        context: Context,
        configuration: PortalKitConfiguration,
        authManager: AuthManager,
        vkPortalAppAuthHelper: VkPortalAppAuthHelper,
        accountManager: AccountManager,
        logger: Logger,
        analytics: Analytics,
        paramsProvider: PlatformParamsProvider,
        trustedUrlsResolver: TrustedUrlsResolver,
        asserter: Asserter,
        navigator: Navigator,
        isPortalModeActive: Boolean,
        cookieKitFactory: CookieKitFactory,
        imageLoader: ImageLoader,
        portalNotificationsHandler: PortalNotificationsHandler,
        networkInterceptorFactory: PortalNetworkInterceptorFactory,
        experimentNotificationConfig: ExperimentNotificationConfig?,
        extraTlsChecker: TlsChecker,
        additionalUrlHandler: UrlHandler
    ) {
        // Runs before any field is assigned, so if the lookup throws, PortalKit keeps its previous
        // state.
        val timeSpentTrackerStorage = Locator.from(context).locate(TimeSpentTrackerStorage::class.java)

        this.configuration = configuration
        // Must come before the repository, router and tracker are built, because each of them uses
        // portalLogger.
        portalLogger = logger.createLogger("PortalApp")
        repository = createChoosableAppsRepository(context, configuration)
        // Receives the untagged logger and analytics, while the router and tracker get the
        // "PortalApp"-tagged ones.
        appInitializer = AppInitializer(context, logger, analytics, timeSpentTrackerStorage)
        portalAnalytics = analytics.withTag("PortalApp")
        router = PortalRouter(context.applicationContext, navigator, portalLogger, portalAnalytics)
        val featureManager = FeatureManager()
        tracker = PortalTrackerImpl(portalLogger, portalAnalytics)
        prefetchAppsStorage = PrefetchAppsStorageImpl(context)

        // All services are registered before app initialization below, so they are already in the
        // locator when each adapter is initialized.
        Portal.getLocator("PortalApp").register(AuthManager::class.java, authManager)
        Portal.getLocator("PortalApp").register(VkPortalAppAuthHelper::class.java, vkPortalAppAuthHelper)
        Portal.getLocator("PortalApp").register(AccountManager::class.java, accountManager)
        Portal.getLocator("PortalApp").register(Router::class.java, router)
        Portal.getLocator("PortalApp").register(Logger::class.java, portalLogger)
        Portal.getLocator("PortalApp").register(Analytics::class.java, portalAnalytics)
        Portal.getLocator("PortalApp").register(PortalTracker::class.java, tracker)
        Portal.getLocator("PortalApp").register(PlatformParamsProvider::class.java, paramsProvider)
        Portal.getLocator("PortalApp").register(TrustedUrlsResolver::class.java, trustedUrlsResolver)
        Portal.getLocator("PortalApp").register(FeatureManager::class.java, featureManager)
        Portal.getLocator("PortalApp").register(Asserter::class.java, asserter)
        Portal.getLocator("PortalApp").register(CookieKitFactory::class.java, cookieKitFactory)
        Portal.getLocator("PortalApp").register(ImageLoader::class.java, imageLoader)
        Portal.getLocator("PortalApp").register(PortalNotificationsHandler::class.java, portalNotificationsHandler)
        Portal.getLocator("PortalApp").register(PortalNetworkInterceptorFactory::class.java, networkInterceptorFactory)
        Portal.getLocator("PortalApp").register(TlsChecker::class.java, extraTlsChecker)
        Portal.getLocator("PortalApp").register(UrlHandler::class.java, additionalUrlHandler)

        // Adapters from the repository are initialized first, then
        // configuration.singleAppAdapters, all with the same featureManager that was registered
        // above.
        initApps(repository.getAllApps().values, featureManager)
        configuration.singleAppAdapters.forEach { appInitializer.initialize(it, featureManager) }
        initNotifications(
            context,
            configuration.appsWithNotifications,
            repository.getAllTabApps().values,
            isPortalModeActive,
            experimentNotificationConfig
        )
    }

    private fun initApps(
        apps: Collection<AppAdapter>,
        featureManager: FeatureManager
    ) {
        // Each adapter gets the shared FeatureManager rather than a fresh one.
        apps.forEach { app ->
            appInitializer.initialize(app, featureManager = featureManager)
        }
    }

    private fun initNotifications(
        context: Context,
        appsWithNotifications: Collection<String>,
        allApps: Collection<TabAppAdapter>,
        isPortalModeActive: Boolean,
        experimentNotificationConfig: ExperimentNotificationConfig?
    ) {
        // Notification settings get their own child logger of portalLogger.
        val notificationsLogger = portalLogger.createLogger("PortalNotifications")
        val notificationSettings =
            PortalNotificationsSettingsCompat(context, notificationsLogger, experimentNotificationConfig)
        // Outside portal mode only the mail app keeps its notifications
        notificationSettings.initialize(
            if (isPortalModeActive) {
                appsWithNotifications
            } else {
                // For example, ["MailApp", "X"] becomes ["MailApp"], and a list without "MailApp"
                // becomes empty, so no app keeps notifications.
                appsWithNotifications.filter { it == "MailApp" }
            },
            allApps
        )
        // Registered only after initialize returns, so the settings are not in the locator while
        // adapters are initialized earlier in init.
        Portal.getLocator("PortalApp").register(PortalNotificationsSettings::class.java, notificationSettings)
    }

    /**
     * Before init this checks the default repository's map rather than the configured apps.
     */
    @JvmStatic
    fun isAppAvailable(appId: String): Boolean = repository.getAppsMap().containsKey(appId)

    @JvmStatic
    fun trackChoosableApps() {
        repository.getChoosableApps().forEachIndexed { index, choosableApp ->
            tracker.trackLaunchState(choosableApp.id, choosableApp.isEnabled, index)
        }
    }
}
