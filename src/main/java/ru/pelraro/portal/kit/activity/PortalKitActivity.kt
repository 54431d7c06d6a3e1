package ru.pelraro.portal.kit.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import ru.pelraro.logic.design.theme.ThemeImageView
import ru.pelraro.portal.app.adapter.ToolbarInjector
import ru.pelraro.portal.app.adapter.theme.InternalThemeChangeListener
import ru.pelraro.portal.app.adapter.theme.ThemeChangeListener
import ru.pelraro.portal.kit.PortalKit
import ru.pelraro.portal.kit.R
import ru.pelraro.portal.kit.apphost.InternalAppHost
import ru.pelraro.portal.kit.apphost.InternalAppHostImpl
import ru.pelraro.portal.kit.backdrop.BackDropDelegateImpl
import ru.pelraro.portal.kit.bottomsheet.BottomSheetNavigator
import ru.pelraro.portal.kit.bottomsheet.BottomSheetNavigatorImpl
import ru.pelraro.portal.kit.theme.ThemeAnimator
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
abstract class PortalKitActivity : AppCompatActivity() {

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
        appHost.setBackDropDelegate(backDropDelegate)
        themeAnimator = ThemeAnimator(
            this, statusBarIconManager, backDropDelegate, findViewById<ThemeImageView>(R.id.theme_image),
            savedInstanceState, false, bottomSheetNavigator, themeChangeListener, appHost
        )
    }

    /**
     * The subclass finishes its own onCreate before it is told that the bar is ready.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        onBottomBarReady()
    }

    override fun onStart() {
        super.onStart()
        onPortalStart()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        backDropDelegate.onSaveInstanceState(outState)
        themeAnimator.saveState(outState)
    }

    override fun onDestroy() {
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

    fun getAppHost(): InternalAppHost = appHost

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
}
