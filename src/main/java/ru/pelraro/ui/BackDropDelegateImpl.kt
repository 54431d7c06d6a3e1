/*
 * Drives a bottom-sheet backdrop in which a front layout slides over a back layout, the toolbar
 * fades and the status-bar icon style switches as the front expands or collapses. setupBackDrop
 * must run first because it builds the BackDropController; before that, every controller call here
 * does nothing through the null-safe calls. Once registered, the private state listener records
 * the latest sheet state, tags the front layout as expanded or not, and ends edit mode on
 * collapse. The bottom-bar listener ties the sheet's peek height to the bottom bar's show and hide
 * animation, and the sheet state is carried across recreation in the saved Bundle.
 */
package ru.pelraro.ui

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.my.mail.R

import ru.pelraro.portal.app.adapter.RecyclerScrollableView
import ru.pelraro.portal.kit.backdrop.BackDropDelegate
import ru.pelraro.portal.kit.backdrop.FadeBackDropDelegateImpl
import ru.pelraro.ui.backdrop.BackDropController
import ru.pelraro.ui.backdrop.BackDropStateListener
import ru.pelraro.ui.backdrop.BackLayout
import ru.pelraro.ui.backdrop.FadeBackDropDelegate
import ru.pelraro.ui.backdrop.FrontLayout
import ru.pelraro.ui.backdrop.lerpWithinRange
import ru.pelraro.ui.bottombar.AnimationType
import ru.pelraro.ui.bottombar.BottomBar
import ru.pelraro.ui.bottomsheet.StatusBarIconManager
import ru.pelraro.ui.fragments.view.toolbar.bottom.BottomToolBar
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration
import ru.pelraro.uikit.animation.ToolBarAnimator
import ru.pelraro.ui.utils.DarkThemeUtils
import ru.pelraro.util.TagsInjector
import ru.pelraro.utils.SystemUtils

class BackDropDelegateImpl(
    private val activity: Activity,
    private val statusBarManager: StatusBarIconManager,
    private val toolbar: ViewGroup,
    private val toolBarAnimator: ToolBarAnimator,
    toolbarConfiguration: ThemeToolbarConfiguration
) : BackDropDelegate, EditModeListener {
    companion object {
        private const val EXTRA_BACKDROP_STATE = "extra_backdrop_state"
    }

    /**
     * Set through setThemeOn; the status-icon switch happens only while it is true.
     */
    private var themeOn: Boolean = false
    private var editMode = false
    private var bottomToolBar: BottomToolBar? = null
    /**
     * Read once in init; when true, sliding leaves the toolbar alpha alone.
     */
    private val fullscreen: Boolean
    /**
     * Starts as STATE_COLLAPSED in init, then is overwritten by setupBackDrop, the state listener
     * and onRestoreInstanceState.
     */
    private var backDropState: Int
    private val toolbarHeight: Int
    private var backDropController: BackDropController? = null
    private var recyclerView: RecyclerView? = null
    private var frontLayout: FrontLayout? = null
    private var fadeBackDropDelegate: FadeBackDropDelegate? = null

    /**
     * Marks frontLayout true while expanded and false while collapsed or before the first
     * expansion.
     */
    private val tagsInjector = TagsInjector()
    /**
     * Full peek height used while the bottom bar is shown; it is scaled down during bar
     * animations.
     */
    private val bottomBarHeight = activity.resources.getDimensionPixelSize(R.dimen.bottom_bar_height)
    private val bottomBarShadow = activity.resources.getDimensionPixelSize(R.dimen.bottom_bar_shadow)

    private val backDropStateListener = object : BackDropStateListener {
        override fun onFrontCollapsed() {
            showBackdropStatusIcon()
        }

        // Only the expanded and collapsed states get extra handling; any other state is just
        // recorded in backDropState.
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            when (newState) {
                BottomSheetBehavior.STATE_EXPANDED -> {
                    tagsInjector.setTag(frontLayout, true)
                }
                BottomSheetBehavior.STATE_COLLAPSED -> {
                    tagsInjector.setTag(frontLayout, false)
                    toolBarAnimator.updateVisibility(true, false)
                    // Collapsing ends edit mode, so a later onEditModeChanged(true) is needed to
                    // re-enter it.
                    editMode = false
                }
            }
            backDropState = newState
        }

        override fun onFrontExpanded() {
            hideBackdropStatusIcon()
        }

        override fun onSlide(slideOffset: Float) {
            // In fullscreen the toolbar alpha is not tied to the slide offset.
            if (!fullscreen) {
                toolbar.alpha = lerpWithinRange(1F, 0F, 0F, 0.95F, slideOffset)
            }
        }
    }

    private fun showBackdropStatusIcon() {
        // The icon changes only in light theme with the theme on, and not when fullscreen has
        // hidden the status bar; both methods use the same "backdrop" key with opposite flags.
        if (!DarkThemeUtils.isDarkThemeEnabled(activity) &&
            !(fullscreen && SystemUtils.isStatusBarHidden(activity.applicationContext)) && themeOn) {
            statusBarManager.setLightIcon("backdrop", true)
        }
    }

    private fun hideBackdropStatusIcon() {
        if (!DarkThemeUtils.isDarkThemeEnabled(activity) &&
            !(fullscreen && SystemUtils.isStatusBarHidden(activity.applicationContext)) && themeOn) {
            statusBarManager.setLightIcon("backdrop", false)
        }
    }

    /**
     * Edit-mode entry and exit act on the front layout only once a RecyclerView has been attached;
     * without one, only the flag changes. Entering edit mode also collapses the sheet.
     */
    override fun onEditModeChanged(isEditMode: Boolean) {
        editMode = isEditMode
        if (recyclerView != null) {
            if (!isEditMode) {
                frontLayout?.setInEditMode(false)
            }
            if (isEditMode) {
                frontLayout?.setInEditMode(true)
                backDropController?.setState(BottomSheetBehavior.STATE_COLLAPSED)
            } else {
                editMode = false
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
        recyclerView: RecyclerView
    ) {
        // The list is kept even when the controller does not exist yet, but it reaches the
        // controller only when the controller already exists.
        this.recyclerView = recyclerView
        backDropController?.setScrollableView(RecyclerScrollableView(recyclerView))
    }

    override fun resetScroll() {
        backDropController?.resetScrollState()
    }

    override fun close() {
        backDropController?.setState(BottomSheetBehavior.STATE_COLLAPSED)
    }

    override fun addStateListener(backDropStateListener: BackDropStateListener) {
        backDropController?.registerStateListener(backDropStateListener)
    }

    override fun getBackDropState() = backDropState

    override fun setThemeOn(isThemeOn: Boolean) {
        themeOn = isThemeOn
    }

    override fun removeStateListener(backDropStateListener: BackDropStateListener) {
        backDropController?.unregisterStateListener(backDropStateListener)
    }

    override fun onRestoreInstanceState(saveInstanceState: Bundle?) {
        // attach runs even without saved state. With saved state, an expanded sheet also gets the
        // icon change and tag that the listener would otherwise apply.
        backDropController?.attach()
        if (saveInstanceState != null) {
            // getInt yields 0 when the key was never written.
            backDropState = saveInstanceState.getInt(EXTRA_BACKDROP_STATE)
            backDropController?.setState(backDropState)
            if (backDropState == BottomSheetBehavior.STATE_EXPANDED) {
                hideBackdropStatusIcon()
                tagsInjector.setTag(frontLayout, true)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Nothing is written when the controller or its state is null.
        backDropController?.state?.let {
            outState.putInt(EXTRA_BACKDROP_STATE, it)
        }
    }

    private val bottomBarCollapsingListener = object : BottomBar.CollapsingListener {
        override fun onExpanded() {
            backDropController?.setPeekHeight(bottomBarHeight)
        }

        override fun onCollapsed() {
            backDropController?.setPeekHeight(0)
        }

        // The peek follows the animation frame. For example, with a bar height of 56 at frame 0.25
        // the peek is 14 while showing and 42 while hiding; toInt truncates.
        override fun onAnimationFrame(animatedFrame: Float, animationType: AnimationType) {
            val peek = if (animationType == AnimationType.SHOWING)
                animatedFrame * bottomBarHeight
            else
                (1.0f - animatedFrame) * bottomBarHeight
            backDropController?.setPeekHeight(peek.toInt())
        }
    }

    fun setBottomToolBar(toolbar: BottomToolBar) {
        bottomToolBar = toolbar
        // From now on, bottom-bar expand, collapse and animation frames drive the sheet's peek
        // height.
        bottomToolBar?.setCollapsingListener(bottomBarCollapsingListener)
    }

    /**
     * Needs toolbar_layout, front_layout and back_layout in the activity's view tree; the cast
     * throws if front_layout is not a FrontLayout. The false tag matches the collapsed starting
     * state.
     */
    fun setupBackDrop(bundle: Bundle?, coordinator: CoordinatorLayout) {
        val toolbarLayout = activity.findViewById<ViewGroup>(R.id.toolbar_layout)
        val frontLayout = activity.findViewById(R.id.front_layout) as FrontLayout
        this.frontLayout = frontLayout
        tagsInjector.setTag(frontLayout, false)
        val backLayout = activity.findViewById<BackLayout>(R.id.back_layout)

        val topFadeColor = ContextCompat.getColor(activity.applicationContext, R.color.backdrop_top_fade_front_layout)
        val bottomFadeColor = ContextCompat.getColor(activity.applicationContext, R.color.backdrop_bottom_fade_front_layout)
        fadeBackDropDelegate = FadeBackDropDelegateImpl(activity, R.id.fadable_front_layout, topFadeColor, bottomFadeColor)
        frontLayout.setFadeDelegate(fadeBackDropDelegate!!)

        backDropController = BackDropController(
            coordinator,
            frontLayout,
            backLayout,
            activity.resources,
            bottomBarHeight,
            bottomBarShadow,
            activity.resources.getDimensionPixelSize(R.dimen.backdrop_foreground_radius).toFloat(),
            toolbarLayout,
            fadeBackDropDelegate!!
        ).apply {
            setShowUnderBottomBar(true)
        }
        // Syncs the stored state with the controller's initial state; the !! throws if the
        // controller reports null.
        backDropState = backDropController?.state!!
    }

    /**
     * Has no effect before setupBackDrop; pair it with unregisterStateListener.
     */
    fun registerStateListener() {
        backDropController?.registerStateListener(backDropStateListener)
    }

    fun unregisterStateListener() {
        backDropController?.unregisterStateListener(backDropStateListener)
    }

    /**
     * Runs after the property initializers above it and assigns the vals declared without
     * initializers.
     */
    init {
        fullscreen = SystemUtils.isFullscreen(activity)
        backDropState = BottomSheetBehavior.STATE_COLLAPSED
        toolbarHeight = toolbarConfiguration.toolbarContentHeight
    }
}
