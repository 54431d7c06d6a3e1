/*
 * Connects the backdrop (a front layer sliding over a back layer) with the bottom bar, toolbar
 * container, tags, status bar icons, loading spinner and snackbars of the current app. setupViews
 * must run first: it finds the views, builds the BackDropController and spinner state machine and
 * fills the lateinit view fields, which resetToolbarAlpha and the toolbar methods need. The
 * controller's state callbacks flow through backDropStateListener, which fades the toolbar, shows
 * the bottom bar, re-injects tags and mirrors the state into backDropState. The bottom bar's own
 * show and hide animation drives the backdrop peek height in turn. Most InternalAppHost callbacks
 * act only when their app id equals PortalKit.currentAppId.
 */
package ru.pelraro.portal.kit.backdrop

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import ru.pelraro.portal.app.adapter.TagsInjector
import ru.pelraro.portal.app.adapter.ToolbarInjector
import ru.pelraro.portal.app.adapter.theme.ThemeChangeListener
import ru.pelraro.portal.app.adapter.ui.Rule
import ru.pelraro.portal.kit.PortalKit
import ru.pelraro.portal.kit.R
import ru.pelraro.portal.kit.apphost.InternalAppHost
import ru.pelraro.portal.kit.loadingSpinner.LoadingSpinnerStateMachine
import ru.pelraro.snackbar.SnackbarParams
import ru.pelraro.snackbar.SnackbarUpdater
import ru.pelraro.ui.backdrop.BackDropController
import ru.pelraro.ui.backdrop.BackDropStateListener
import ru.pelraro.ui.backdrop.BackLayout
import ru.pelraro.ui.backdrop.FadeBackDropDelegate
import ru.pelraro.ui.backdrop.FrontLayout
import ru.pelraro.ui.backdrop.ScrollableView
import ru.pelraro.ui.backdrop.lerpWithinRange
import ru.pelraro.ui.bottombar.AnimationType
import ru.pelraro.ui.bottombar.BottomBar
import ru.pelraro.ui.bottomsheet.StatusBarIconManager
import ru.pelraro.ui.utils.DarkThemeUtils
import ru.pelraro.utils.SystemUtils

/**
 * An implementation of BackDropDelegate that works with a BottomBar
 *
 * @[activity] the activity the BackDropDelegate is attached to
 * @[backLayoutHeader] a ViewGroup used as the header of the BackLayout
 * @[appViewsStateHolder] AppHost instance holding the state of the apps' views
 * @[tagsInjector] instance of a TagsInjector that will inject Tags into the FrontLayout
 * @[statusBarManager] instance of a StatusBarIconManager to control the look of status bar icons
 * @[bottomBar] an instance of a hideable BottomBar
 * @[snackbarUpdater] an instance of a SnackbarUpdater
 * @[toolbarInjectingListener] a listener for when a Toolbar is injected into the Backdrop
 */
class BackDropDelegateImpl(
    private val activity: Activity,
    private val backLayoutHeader: ViewGroup,
    private val appViewsStateHolder: InternalAppHost,
    private val tagsInjector: TagsInjector,
    private val statusBarManager: StatusBarIconManager,
    private val bottomBar: BottomBar,
    private val snackbarUpdater: SnackbarUpdater,
    private val toolbarInjectingListener: ToolbarInjector.ToolbarInjectingListener
) : BackDropDelegate,
    InternalAppHost.ViewsChangedListener,
    InternalAppHost.EditModeStateListener,
    InternalAppHost.TabAppAdapterChangedListener,
    InternalAppHost.SpinnerStateListener,
    InternalAppHost.SnackbarStateListener,
    ToolbarInjector {

    /**
     * The two state values are compared with BackDropController.state and passed to setState; the
     * bundle key carries the state across activity recreation.
     */
    companion object {
        private const val EXTRA_BACKDROP_STATE = "extra_backdrop_state"
        private const val STATE_EXPANDED = 3
        private const val STATE_COLLAPSED = 4
    }

    /**
     * Gates every status bar icon change; stays false until setThemeOn(true) is called.
     */
    private var themeOn = false
    private var editMode = false
    /**
     * Being a constant false, onSlide always fades the bars and the system dark theme check in the
     * icon methods never runs.
     */
    private val systemUiCheck = false

    /**
     * Keeps the delegate in step with the controller: tags are injected in expanded or collapsed
     * form, a collapse shows the bottom bar again, and every new state is stored so
     * getBackDropState can report it.
     */
    private val backDropStateListener = object : BackDropStateListener {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            when (newState) {
                STATE_EXPANDED -> tagsInjector.injectTags(frontLayout, true)
                STATE_COLLAPSED -> {
                    bottomBar.show()
                    tagsInjector.injectTags(frontLayout, false)
                }
            }
            backDropState = newState
        }

        // Front layer expanded means the back layer is covered, so the light status bar icons are
        // switched off.
        override fun onFrontExpanded() {
            onBackDropClosed()
        }

        // Front layer collapsed uncovers the back layer, so the light status bar icons are
        // switched on.
        override fun onFrontCollapsed() {
            onBackDropOpened()
        }

        override fun onSlide(slideOffset: Float) {
            if (!systemUiCheck) {
                // Toolbar and apps bar use the same curve over slideOffset, so they fade together
                // as the front layer moves.
                toolbarContainer.alpha = lerpWithinRange(1f, 0f, 0f, 0.95f, slideOffset)
                appsBar.alpha = lerpWithinRange(1f, 0f, 0f, 0.95f, slideOffset)
            }
        }
    }

    private fun onBackDropOpened() {
        showStatusBarIcons()
    }

    private fun onBackDropClosed() {
        hideStatusBarIcons()
    }

    /**
     * Applies only in the light app theme with themeOn set; the "backdrop" key is shared with
     * hideStatusBarIcons, so the two calls toggle one entry.
     */
    private fun showStatusBarIcons() {
        if (!DarkThemeUtils.isDarkThemeEnabled(activity) &&
            (!systemUiCheck || !SystemUtils.isSystemDarkTheme(activity.applicationContext)) &&
            themeOn
        ) {
            statusBarManager.setLightIcon("backdrop", true)
        }
    }

    private fun hideStatusBarIcons() {
        if (!DarkThemeUtils.isDarkThemeEnabled(activity) &&
            (!systemUiCheck || !SystemUtils.isSystemDarkTheme(activity.applicationContext)) &&
            themeOn
        ) {
            statusBarManager.setLightIcon("backdrop", false)
        }
    }

    /**
     * Restores full opacity after a slide may have left the bars faded; it reads the lateinit
     * views, so it needs setupViews to have run.
     */
    private fun resetToolbarAlpha() {
        toolbarContainer.alpha = 1f
        appsBar.alpha = 1f
    }

    /**
     * Makes the backdrop peek height follow the bottom bar. For example, with peekHeight 100 px at
     * animatedFrame 0.3, SHOWING gives 30 and hiding gives 70, and toInt truncates fractions.
     */
    private val bottomBarCollapsingListener = object : BottomBar.CollapsingListener {
        override fun onCollapsed() {
            backDropController?.setPeekHeight(0)
        }

        override fun onExpanded() {
            backDropController?.setPeekHeight(peekHeight)
        }

        override fun onAnimationFrame(animatedFrame: Float, animationType: AnimationType) {
            val yTranslation = when (animationType) {
                AnimationType.SHOWING -> peekHeight * animatedFrame
                else -> peekHeight * (1 - animatedFrame)
            }
            backDropController?.setPeekHeight(yTranslation.toInt())
        }
    }

    /**
     * Also passed to the controller as the bottom bar height, so the peek area matches the bar it
     * sits under.
     */
    private val peekHeight: Int =
        activity.resources.getDimensionPixelSize(R.dimen.backdrop_peek_height)
    private val shadowSize: Int =
        activity.resources.getDimensionPixelSize(R.dimen.backdrop_shadow_size)

    /**
     * Null until setupViews, so every ?. call on these before setup does nothing.
     */
    private var backDropController: BackDropController? = null
    private var fadeDelegate: FadeBackDropDelegate? = null
    private var spinnerStateMachine: LoadingSpinnerStateMachine? = null

    private lateinit var appsBar: ViewGroup
    private lateinit var toolbarContainer: ViewGroup
    private var frontLayout: FrontLayout? = null

    /**
     * Placeholder until setupViews copies the controller's real state.
     */
    private var backDropState = STATE_COLLAPSED

    /**
     * The front layout must be found first, because the fade delegate and the controller both use
     * it. The spinner state machine needs the finished controller, so it is built after it. The !!
     * calls fail fast if a view id is missing from the activity layout.
     */
    fun setupViews(savedInstanceState: Bundle?, coordinator: CoordinatorLayout) {
        toolbarContainer = activity.findViewById(R.id.toolbar_container)
        appsBar = activity.findViewById(R.id.apps_bar)
        frontLayout = activity.findViewById<FrontLayout>(R.id.front_layout).also {
            tagsInjector.injectTags(it, false)
        }
        val backLayout: BackLayout = activity.findViewById(R.id.back_layout)
        val loadingSpinner: RelativeLayout = activity.findViewById(R.id.loading_spinner)
        val curtain: FrameLayout = activity.findViewById(R.id.curtain)
        val backDropColor = ContextCompat.getColor(activity, R.color.backdrop_color)
        val spinnerColor = ContextCompat.getColor(activity, R.color.spinner_color)
        // Backdrop and Spinner animation setup
        fadeDelegate = FadeBackDropDelegateImpl(activity, R.id.backdrop_fade_view, backDropColor, spinnerColor)
        frontLayout!!.setFadeDelegate(fadeDelegate!!)
        backDropController = BackDropController(
            backDropCoordinator = coordinator,
            frontLayout = frontLayout!!,
            backLayout = backLayout,
            resources = activity.resources,
            bottomBarHeight = peekHeight,
            bottomBarShadowHeight = shadowSize,
            frontLayoutCorner = activity.resources.getDimensionPixelSize(R.dimen.backdrop_foreground_radius).toFloat(),
            backLayoutHeader = backLayoutHeader,
            fadeDelegate = fadeDelegate
        )
        spinnerStateMachine = LoadingSpinnerStateMachine(loadingSpinner, curtain, backDropController!!)
        bottomBar.addCollapsingListener(bottomBarCollapsingListener)
        // Syncs the cached state with the controller, since the controller may start in a state
        // other than collapsed.
        backDropState = backDropController!!.state
    }

    /**
     * Pair with detachListeners; the alpha reset clears any fade left over from an earlier slide.
     */
    fun attachListeners() {
        resetToolbarAlpha()
        backDropController?.registerStateListener(backDropStateListener)
    }

    fun detachListeners() {
        backDropController?.unregisterStateListener(backDropStateListener)
    }

    /**
     * Removes the toolbar only when it belongs to the app on screen.
     */
    override fun removeToolbar(appId: String) {
        if (PortalKit.currentAppId == appId) {
            toolbarContainer.removeAllViews()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?, recyclerView: RecyclerView) { }

    /**
     * Same handling as onViewRemoved: the controller lets go of the current app's views and the
     * bars become fully opaque again.
     */
    override fun onViewsReset(appId: String) {
        if (PortalKit.currentAppId == appId) {
            backDropController?.detach()
            resetToolbarAlpha()
        }
    }

    /**
     * Acts only if the app has a scrollable view. The lock follows enableEditMode. If editing
     * starts while expanded, the backdrop also collapses and the bottom bar shows. Otherwise
     * editMode is reset, so it stays true only in that expanded case.
     */
    override fun onEditModeChanged(appId: String, enableEditMode: Boolean) {
        if (PortalKit.currentAppId == appId) {
            editMode = enableEditMode
            appViewsStateHolder.getScrollableView(appId)?.let {
                frontLayout?.setLocked(editMode)
                if (enableEditMode && backDropController?.state == STATE_EXPANDED) {
                    frontLayout?.setLocked(true)
                    backDropController?.setState(STATE_COLLAPSED)
                    bottomBar.show()
                } else {
                    editMode = false
                }
            }
        }
    }

    /**
     * Snackbar changes without params are ignored, since the updater needs them to add or remove
     * an entry.
     */
    override fun onSnackbarStateChanged(appId: String, isVisible: Boolean, params: SnackbarParams?) {
        if (PortalKit.currentAppId == appId && params != null) {
            if (isVisible) {
                snackbarUpdater.addSnackbar(params)
            } else {
                snackbarUpdater.removeSnackbar(params)
            }
        }
    }

    override fun onFragmentCreated(id: String, instance: Fragment) {}

    /**
     * Re-registers the bottom bar collapsing listener when the selected app is the current one.
     */
    override fun onAppSelected(id: String) {
        if (PortalKit.currentAppId == id) {
            bottomBar.addCollapsingListener(bottomBarCollapsingListener)
        }
    }

    /**
     * Runs only if the id has a tab app adapter, which decides whether the front layer extends
     * under the bottom bar.
     */
    override fun onFragmentShown(id: String, instance: Fragment) {
        if (PortalKit.currentAppId == id) {
            PortalKit.appsRepository.getAllTabApps()[id]?.let { adapter ->
                backDropController?.setShowUnderBottomBar(adapter.shouldShowUnderBottomBar())
                bottomBar.addCollapsingListener(bottomBarCollapsingListener)
            }
        }
    }

    override fun onFragmentDestroyed(id: String, instance: Fragment) {}

    override fun onViewRemoved(appId: String) {
        if (PortalKit.currentAppId == appId) {
            backDropController?.detach()
            resetToolbarAlpha()
        }
    }

    override fun addStateListener(backDropStateListener: BackDropStateListener) {
        backDropController?.registerStateListener(backDropStateListener)
    }

    /**
     * Forwards the spinner state only for the current app.
     */
    override fun onSpinnerStateChanged(appId: String, isEnabled: Boolean) {
        if (PortalKit.currentAppId == appId) {
            spinnerStateMachine?.setSpinnerEnabled(isEnabled)
        }
    }

    override fun resetScroll() {
        backDropController?.resetScrollState()
    }

    /**
     * Closing means collapsing the front layer.
     */
    override fun close() {
        backDropController?.setState(STATE_COLLAPSED)
    }

    override fun setThemeOn(isThemeOn: Boolean) {
        themeOn = isThemeOn
    }

    /**
     * Adds up scroll deltas in one direction and starts over on a reversal, so small jitters do
     * not toggle the bar. Example with touchSlop 8: dy 5 then 5 gives 10 and hides it; dy -3
     * restarts at -3; dy -6 gives -9 and shows it. If the rule disables hiding, the bar is shown
     * and the offset is left as it was.
     */
    inner class InnerScrollListener(context: Context, private val rule: Rule, private val bottomBar: BottomBar) : ScrollableView.ScrollListener {

        private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
        private var scrollOffset: Int = 0

        /**
         * A zero offset never counts as a change, so the first scroll always adds to it.
         */
        private fun isDirectionChanged(dy: Int) = scrollOffset > 0 && dy < 0 || scrollOffset < 0 && dy > 0

        override fun onScrolled(dx: Int, dy: Int) {
            if (!rule.isHidingEnabled()) {
                bottomBar.show()
                return
            }
            scrollOffset = if (isDirectionChanged(dy)) {
                dy
            } else {
                scrollOffset + dy
            }
            when {
                scrollOffset > touchSlop -> {
                    bottomBar.hide()
                }
                scrollOffset < -touchSlop ->
                    bottomBar.show()
            }
        }
    }

    /**
     * Gives the controller the new view, and a rule also attaches a fresh InnerScrollListener on
     * each call.
     */
    override fun onViewChanged(appId: String, view: ScrollableView, rule: Rule?) {
        if (PortalKit.currentAppId == appId) {
            backDropController?.setScrollableView(view)
            rule?.let {
                view.addScrollListener(InnerScrollListener(activity, rule, bottomBar))
            }
        }
    }

    override fun removeStateListener(backDropStateListener: BackDropStateListener) {
        backDropController?.unregisterStateListener(backDropStateListener)
    }

    override fun getBackDropState(): Int = backDropState

    /**
     * Attaches the controller before restoring the saved state. Only a restored expanded state
     * also re-applies icons and expanded tags. Collapsed needs neither, since setupViews already
     * injected collapsed tags.
     */
    override fun onRestoreInstanceState(saveInstanceState: Bundle?) {
        backDropController?.attach()
        saveInstanceState?.let {
            backDropState = it.getInt(EXTRA_BACKDROP_STATE)
            backDropController?.setState(backDropState)
            if (backDropState == STATE_EXPANDED) {
                hideStatusBarIcons()
                tagsInjector.injectTags(frontLayout, true)
            }
        }
    }

    /**
     * Saves the controller's live state rather than the cached field, and saves nothing before
     * setupViews.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        backDropController?.state?.also { outState.putInt(EXTRA_BACKDROP_STATE, it) }
    }

    /**
     * The view is swapped only for the current app, but the listener hears about every injection.
     */
    override fun injectToolbar(appId: String, toolbar: View, themeListener: ThemeChangeListener?) {
        if (PortalKit.currentAppId == appId) {
            toolbarContainer.removeAllViews()
            toolbarContainer.addView(toolbar)
        }
        toolbarInjectingListener.onToolbarInjected(appId, toolbar, themeListener)
    }
}
