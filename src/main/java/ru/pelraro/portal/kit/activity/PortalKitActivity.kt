package ru.pelraro.portal.kit.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import ru.pelraro.logic.design.theme.ThemeImageView
import ru.pelraro.portal.app.adapter.AppHostHolder
import ru.pelraro.portal.app.adapter.TabAppAdapter
import ru.pelraro.portal.app.adapter.ToolbarInjector
import ru.pelraro.portal.app.adapter.theme.InternalThemeChangeListener
import ru.pelraro.portal.app.adapter.theme.ThemeChangeListener
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.portal.kit.PortalKit
import ru.pelraro.portal.kit.R
import ru.pelraro.portal.kit.apphost.InternalAppHost
import ru.pelraro.portal.kit.apphost.InternalAppHostImpl
import ru.pelraro.portal.kit.backdrop.BackDropDelegateImpl
import ru.pelraro.portal.kit.bottomsheet.BottomSheetNavigator
import ru.pelraro.portal.kit.bottomsheet.BottomSheetNavigatorImpl
import ru.pelraro.portal.kit.navigation.portal.PortalNavControllerImpl
import ru.pelraro.portal.kit.navigation.portal.PortalNavHost
import ru.pelraro.portal.kit.prefetch.AppPrefetcherImpl
import ru.pelraro.portal.kit.presenter.PresenterFactoryCreator
import ru.pelraro.portal.kit.theme.ThemeAnimator
import ru.pelraro.portal.kit.utils.InputMethodManager
import ru.pelraro.portal.kit.view.PortalKitView
import ru.pelraro.portal.kit.view.ShowInfoMessageDelegate
import ru.pelraro.snackbar.SnackbarParams
import ru.pelraro.snackbar.SnackbarUpdater
import ru.pelraro.ui.bottombar.BottomBar
import ru.pelraro.ui.bottomsheet.StatusBarIconManager
import ru.pelraro.ui.bottomsheet.StatusBarIconManagerImpl

/**
 * Base of the portal screen. It owns what the hosted apps share: the app host, the bottom drawers'
 * navigator, the bottom bar, the backdrop and the theme animation. The subclass supplies the
 * snackbar updater and hears when the bottom bar is ready and when the portal starts.
 */
abstract class PortalKitActivity : AppCompatActivity(), PortalNavHost, AppHostHolder {

    private val bottomSheetNavigator: BottomSheetNavigator by lazy { BottomSheetNavigatorImpl(supportFragmentManager) }

    /**
     * Built on first use: the subclass registers its listeners on the host before onCreate runs.
     */
    private val appHost: InternalAppHostImpl by lazy {
        InternalAppHostImpl(bottomSheetNavigator, PortalKit.portalAnalytics)
    }
    private val statusBarIconManager: StatusBarIconManager by lazy { StatusBarIconManagerImpl(this) }
    private lateinit var bottomBar: BottomBar
    private lateinit var snackbarUpdater: SnackbarUpdater
    private lateinit var backDropDelegate: BackDropDelegateImpl
    private lateinit var themeAnimator: ThemeAnimator
    private lateinit var kitView: PortalKitView
    private var tabApps: Collection<TabAppAdapter> = emptyList()

    /** Shows the tab apps in the front layer's container. */
    override val navController: PortalNavControllerImpl by lazy {
        PortalNavControllerImpl(this, R.id.portal_app_container, appHost)
    }

    /**
     * A toolbar injected for an app gets the current theme at once.
     */
    private val toolbarInjectingListener = object : ToolbarInjector.ToolbarInjectingListener {
        override fun onToolbarInjected(appId: String, toolbar: View, themeListener: ThemeChangeListener?) {
            themeAnimator.attachListener(themeListener)
        }
    }

    private val themeChangeListener = object : InternalThemeChangeListener {
        override fun onThemeChanged(isOn: Boolean) {
            backDropDelegate.setThemeOn(isOn)
        }

        override fun onAnimationProgress(progress: Float) {}
    }

    /**
     * The snackbar updater is created after the bottom bar, since it is placed above the bar.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.portal_kit_activity)
        val coordinator = findViewById<CoordinatorLayout>(R.id.coordinator_layout)
        bottomBar = BottomBar(coordinator)
        snackbarUpdater = createSnackbarUpdater()
        backDropDelegate = BackDropDelegateImpl(
            this, findViewById<ViewGroup>(R.id.back_layout_header), appHost, PortalKit.tagsInjector,
            statusBarIconManager, bottomBar, snackbarUpdater, toolbarInjectingListener
        )
        backDropDelegate.setupViews(savedInstanceState, coordinator)
        backDropDelegate.attachListeners()
        backDropDelegate.onRestoreInstanceState(savedInstanceState)
        appHost.setBackDropDelegate(backDropDelegate)
        appHost.setToolbarInjector(backDropDelegate)
        appHost.addViewsChangedListener(backDropDelegate)
        themeAnimator = ThemeAnimator(
            this, statusBarIconManager, backDropDelegate, findViewById<ThemeImageView>(R.id.theme_image),
            savedInstanceState, false, bottomSheetNavigator, themeChangeListener, appHost
        )
    }

    /**
     * The apps bar in the backdrop lists the enabled tab apps; the app the start names (the splash
     * screen passes it on), else the one shown before recreation, else the default app is opened.
     */
    private fun createKitView(savedInstanceState: Bundle?) {
        val appPrefetcher = AppPrefetcherImpl(
            navController, PortalKit.configuration, Portal.authManager, PortalKit.appsRepository,
            PortalKit.prefetchAppsStorage, intent.getStringExtra(EXTRA_OPEN_APP_ID), PortalKit.portalLogger
        )
        kitView = PortalKitView(
            PresenterFactoryCreator.create(), this, InputMethodManager(this), ShowInfoMessageDelegate(this),
            navController, this, appPrefetcher, PortalKit.tracker
        )
        tabApps = PortalKit.appsRepository.getEnabledTabApps().values.onEach { it.register() }
        kitView.setApps(tabApps)
        kitView.init(this, findViewById(R.id.apps_bar), intent.extras, savedInstanceState)
        if (navController.currentApp == null) {
            kitView.isAppAvailable(savedInstanceState?.getString(EXTRA_CURRENT_APP_ID) ?: PortalKit.configuration.defaultAppId)
        }
        PortalKit.attachView(kitView)
        appPrefetcher.prefetchApps()
    }

    /**
     * The subclass finishes its own onCreate before it is told that the bar is ready, and before
     * the first app is shown.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        onBottomBarReady()
        createKitView(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        onPortalStart()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        backDropDelegate.onSaveInstanceState(outState)
        themeAnimator.saveState(outState)
        kitView.saveState(outState)
        outState.putString(EXTRA_CURRENT_APP_ID, navController.currentApp?.appId)
    }

    override fun onDestroy() {
        PortalKit.detachView()
        kitView.onDestroy()
        tabApps.forEach { it.unregister() }
        backDropDelegate.detachListeners()
        appHost.clearBackDropDelegate()
        super.onDestroy()
    }

    protected abstract fun createSnackbarUpdater(): SnackbarUpdater

    /**
     * Opens an app in an activity of its own, outside the portal's tabs.
     */
    abstract fun startAppActivity(appId: String)

    open fun onBottomBarReady() {}

    open fun onPortalStart() {}

    override fun getAppHost(): InternalAppHost = appHost

    fun getBottomSheetNavigatorImpl(): BottomSheetNavigator = bottomSheetNavigator

    fun obtainStatusBarIconManager(): StatusBarIconManager = statusBarIconManager

    fun getBottomBar(): BottomBar = bottomBar

    fun getThemeController(): ThemeAnimator = themeAnimator

    fun showInfoMessage(message: String) {
        snackbarUpdater.addSnackbar(SnackbarParams().setMessage(message))
    }

    /**
     * The internal-navigation link brings the portal back to its scrolled-in start.
     */
    fun onInternalNavigation() {
        backDropDelegate.resetScroll()
    }

    private companion object {
        const val EXTRA_OPEN_APP_ID = "open_app_id_extra"
        const val EXTRA_CURRENT_APP_ID = "portal_current_app_id"
    }
}
