/*
 * Implements a bottom-sheet "back drop" in which a front layout slides over a back layout whose
 * header stays visible above it. setup stores the layouts, registers this object as their drawing
 * delegate, builds the fade gradient and installs the sheet callback. attachScrollable then links
 * the front's scrollable content, its nested-scroll target and a layout listener that collapses
 * the sheet when the content is too short to scroll. While the sheet slides, scroll offset, fade
 * alpha, front padding and the front clip path are recomputed from shared fields, and the fade
 * coefficient is carried through saved state. setup must run before the first layout pass, because
 * onLayoutChild, isContentShort and settleFrontLayout dereference the stored layouts with !!.
 */
package ru.pelraro.ui.backdrop

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Color.argb
import android.graphics.Path
import android.graphics.Rect
import android.graphics.Region
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.ViewTreeObserver
import androidx.annotation.FloatRange
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat.NestedScrollType
import androidx.customview.view.AbsSavedState
import com.google.android.material.bottomsheet.CustomExpandingBottomSheet
import ru.pelraro.utils.SdkUtils
import ru.pelraro.utils.SystemUtils
import kotlin.math.max
import kotlin.math.min

/**
 * Coordinates the sheet state inherited from CustomExpandingBottomSheet with the open or closed
 * drop state, and draws the fade and rounded clip for both layouts through DrawingDelegate.
 */
class BackDropBehavior : CustomExpandingBottomSheet<View>, DrawingDelegate {

    private var backLayout: BackLayout? = null
    private var toolbar: Toolbar? = null
    private var backLayoutHeader: ViewGroup? = null
    private var frontLayout: FrontLayout? = null
    private var scrollableView: ScrollableView? = null
    /**
     * Starts as null, so the first onSlide always reports either onFrontExpanded or
     * onFrontCollapsed; after that a callback fires only when the side of the threshold changes.
     */
    private var halfSlideState: Boolean? = null
    private var bottomBarHeight: Int = 0
    /**
     * Corner radius passed to setup; resetScrollOffset copies it into cornerRadiusBase, which is
     * the value the clip path actually uses.
     */
    private var cornerRadius = 0f
    private var cornerRadiusBase = 0f
    /**
     * Current upward translation of the scrollable content, zero or negative; any non-zero value
     * makes onSlide and onNestedPreScroll keep adjusting it.
     */
    private var scrollOffset = 0f
    private var slideTranslation = 0f
    /**
     * Previous onSlide offset, used to detect upward movement and the drag away from a fully
     * expanded sheet.
     */
    private var lastSlideOffset = 0f
    private var translationLocked = false
    private var showUnderBottomBar = false
    /**
     * When true, isContentShort reports true and onStateChanged forces the sheet back to collapsed
     * and closed.
     */
    private var scrollLocked = false
    private var backDropController: BackDropController? = null

    private var compactLayout = false

    private var fadeDelegate: FadeBackDropDelegate? = null
    private var fadeColor: Int = 0
    private var currentFadeColor: Int = 0
    private var maxFadeRatio: Float = 0f
    private var fadeStep: Float = 0f
    //fade drawable should only be shown if content inside behind back drop is scrollable
    private var fadeEnabled: Boolean = false
    /**
     * Last value from updateFadeColor, diff times maxFadeRatio; onSaveInstanceState saves it and
     * onSlide compares slide offsets against it.
     */
    private var fadeCoefficient: Float = 0f
    /**
     * Coefficient from saved state waiting for the next attachScrollable, which uses it once
     * instead of the computed offset and then resets it to zero.
     */
    private var restoredFadeCoefficient: Float = 0f
    private var fadeRed: Int = 0
    private var fadeGreen: Int = 0
    private var fadeBlue: Int = 0
    private var dropState: DropState = DropState.Closed
    private var navIconClosed: Int = R.drawable.backdrop_icon_closed
    private var navIconOpened: Int = R.drawable.backdrop_icon_opened
    private val backBounds = Rect()
    private val frontBounds = Rect()
    private val backDropListeners = mutableSetOf<BackDropStateListener>()
    private val clipPath = Path()
    private val fadeDrawable = GradientDrawable()
    /**
     * Gradient colours from top to bottom: index 0 is replaced by the computed fade colour, index
     * 1 keeps the end colour set in setup.
     */
    private var fadeColors = intArrayOf(0, 0)

    private var initialOffset = -1f

    /**
     * Accumulated by updateFadeFraction: positive steps raise it only while the content is
     * scrollable, and it is clamped to 0 through 1.
     */
    @FloatRange(from = 0.0, to = 1.0)
    private var fadeOffsetFraction: Float = 1f
    private var fullBottomBarHeight: Int = 0
    private var bottomBarShadowHeight: Int = 0
    /**
     * Listener that collapses the sheet when scrollable content is short
     */
    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    constructor()

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Adds new instance of [BackDropStateListener]
     * @param backDropStateListener - listener for drop state change
     */
    fun addBackDropStateListener(backDropStateListener: BackDropStateListener) {
        // A set, so adding the same listener twice registers it only once.
        backDropListeners.add(backDropStateListener)
    }

    fun removeBackDropStateListener(backDropStateListener: BackDropStateListener) {
        backDropListeners.remove(backDropStateListener)
    }

    /**
     * Applies bottom padding to front layout
     */
    private fun applyFrontPadding() {
        frontLayout?.let {
            it.setPadding(
                HORIZONTAL_PADDING,
                VERTICAL_PADDING,
                HORIZONTAL_PADDING,
                computeFrontPadding()
            )
        }
    }

    /**
     * Computes front padding
     */
    private fun computeFrontPadding(): Int {
        // Example: status bar 24, shadow 4, no scrollable, header 100 (fade height 100 + 2 * 24 =
        // 148), bottom bar 56 shown below: 24 - 4 + 148 + 56 = 224.
        return frontLayout?.let {
            val frontPadding = it.statusBarHeight - bottomBarShadowHeight +
                    (if (scrollableView == null)
                        computeFadeHeight()
                    else 0) +
                    if (showUnderBottomBar) 0 else bottomBarHeight
            // Applies the padding itself as well as returning it, so applyFrontPadding ends up
            // setting the same values twice.
            it.setPadding(HORIZONTAL_PADDING, VERTICAL_PADDING, HORIZONTAL_PADDING, frontPadding)
            frontPadding
        } ?: 0
    }

    /**
     * Updates navigation icon (nav drawer/menu/toolbar)
     */
    private fun updateNavigationIcon(backContainer: View?, toolbarContainer: View?) {
        // Both branches set peekHeight to the coordinator bottom minus the header height, so the
        // collapsed sheet leaves the header uncovered; the closed branch does so only when a
        // toolbar and container are present.
        if (dropState == DropState.Closed) {
            toolbar?.setNavigationIcon(navIconClosed)
            backDropController?.let {
                if (toolbar != null && toolbarContainer != null) {
                    peekHeight = it.coordinatorBottom - getBackHeight()
                }
            }
        } else if (dropState == DropState.Opened) {
            toolbar?.setNavigationIcon(navIconOpened)
            backDropController?.let {
                peekHeight = it.coordinatorBottom - getBackHeight()
            }
        }
    }

    /**
     * Searches for nested scrolling view in parents
     */
    private fun findNestedScrollingView(parent: ViewParent?): View? {
        // Walks up from the given parent and stops at frontLayout without testing it, so only
        // views between the scrollable content and the front layout are candidates.
        if (parent == null || parent == frontLayout) {
            return null
        } else if (parent is View && parent.isNestedScrollingEnabled) {
            return parent
        }
        return findNestedScrollingView(parent.parent)
    }

    /**
     * @return fade background max height with paddings
     */
    private fun computeFadeHeight(): Int {
        // Header height plus twice the status bar height, e.g. 100 + 2 * 24 = 148.
        return getBackHeight() + (frontLayout?.statusBarHeight ?: 0) * 2
    }

    /**
     * @return back layout header height
     */
    private fun getBackHeight() = backLayoutHeader?.height ?: 0

    /**
     * Auto collapse if scrolling not required
     */
    private fun collapseIfScrollable(scrollable: ScrollableView?) { if (isContentShort()) {
        scrollable?.setTranslationY(0f)
        if (state != STATE_COLLAPSED) {
            state = STATE_COLLAPSED
        }
    } else {
    } }

    /**
     * @return true if scrollable view cannot be scrolled.
     */
    private fun isContentShort() = if (scrollLocked) true else {
        // Example: header 100, scroll range 300, status bar 24 gives 448; with front height 800
        // and bottom bar 56 the limit is 744, so the content counts as short. With no scrollable
        // view the height is 0 and the content is always short.
        val scrollableHeight = scrollableView?.let {
            getBackHeight() + it.getScrollRange() +
                    fadeDelegate!!.getStatusBarHeight() * 2
        } ?: 0
        scrollableHeight < frontLayout!!.height - bottomBarHeight
    }


    /**
     * Locks front layout and shifts it down by [top]
     */
    private fun lockFrontLayout(top: Int) {
        frontLayout?.let {
            // Without scrollable content the front is locked and pushed down by the back layout's
            // bottom, so the whole back layout stays visible.
            it.setLocked(true)
            it.translationY = top.toFloat()
        }
    }

    private fun updateFadeFraction(diff: Float) {
        // A zero diff falls into the second branch and leaves the fraction unchanged, because
        // max(0, fraction + 0) equals the fraction.
        fadeOffsetFraction = when {
            diff > 0f -> {
                if (scrollableView?.isScrollable() == true) {
                    min(1f, fadeOffsetFraction + diff)
                } else {
                    fadeOffsetFraction
                }
            }
            else -> max(0f, fadeOffsetFraction + diff)
        }
    }

    private fun updateFadeColor(diff: Float) {
        // Alpha works out to diff * 255, because fadeStep is maxFadeRatio / 100: e.g. diff 0.5
        // gives coefficient 0.5 * maxFadeRatio, divided by fadeStep gives 50, times 2.55 gives
        // alpha 127.
        fadeCoefficient = diff * maxFadeRatio
        if (fadeCoefficient <= maxFadeRatio) {
            currentFadeColor =
                argb((fadeCoefficient / fadeStep * 2.55f).toInt(), fadeRed, fadeGreen, fadeBlue)
            // Only the top colour changes, so the gradient runs from the computed colour to the
            // fixed end colour; reassigning colors makes the drawable pick up the new array.
            fadeColors[0] = currentFadeColor
            fadeDrawable.colors = fadeColors
        }
    }

    private fun resetScrollOffset() {
        // Also zeroes the fade alpha through applyFadeFraction(0f) when fading is enabled.
        cornerRadiusBase = cornerRadius
        applyFadeFraction(0f)
    }

    /**
     * Collapses if scrolling content is short.
     */
    private fun collapseWhenScrolled(scrollable: ScrollableView?) {
        collapseIfScrollable(scrollable)
    }

    private fun applyFrontPaddingFor() {
        applyFrontPadding()
    }

    private fun onBackHeaderClicked(backLayoutHeader: ViewGroup, view: View) {
        state = STATE_COLLAPSED
        // The sheet is collapsed first, and updateNavigationIcon then recomputes peekHeight for
        // the toggled drop state.
        dropState = if (dropState == DropState.Closed) DropState.Opened else DropState.Closed
        updateNavigationIcon(backLayout, backLayoutHeader)
    }

    /**
     * Unlocks front layout and clears its translation
     */
    private fun clearFrontTranslation() {
        frontLayout?.let {
            it.setLocked(false)
            it.translationY = 0f
        }
    }

    /**
     * Searches and attaches to scroll target on bottom sheet front body
     */
    private fun attachNestedScrollTarget() {
        scrollableView?.let {
            val nestedParent = it.getView()
            // The search starts from the content's parent, so a nested-scrolling ancestor below
            // frontLayout wins over the content view itself.
            val scrollingTarget = findNestedScrollingView(nestedParent.parent)
            if (scrollingTarget != null) {
                setNestedScrollingChild(scrollingTarget)
            } else if (nestedParent.isNestedScrollingEnabled) {
                setNestedScrollingChild(nestedParent)
            }
        }
    }

    /**
     * Hides back (closes drop)
     */
    fun closeDrop(): Boolean = when (dropState) {
        is DropState.Closed -> false
        else -> {
            dropState = DropState.Closed
            // Icon and peek height are updated only when the header and front layout are present;
            // the method returns true whenever the state actually changed.
            backLayout?.takeIf { backLayoutHeader != null && frontLayout != null }?.run {
                updateNavigationIcon(this, backLayoutHeader!!)
            }
            true
        }
    }

    /**
     * Settles bottom sheet state depending on front layout position
     */
    fun settleFrontLayout() {
        frontLayout!!.apply {
            // Example with header height 200: top 150 collapses, top 80 expands, top 250
            // collapses, and a top of exactly 200 leaves the state unchanged.
            if (top > 0) {
                if (top < getBackHeight()) {
                    state = if (top > getBackHeight() / 2) {
                        STATE_COLLAPSED
                    } else {
                        STATE_EXPANDED
                    }
                    backLayout?.invalidate()
                }
            }
            if (top > getBackHeight()) {
                state = STATE_COLLAPSED
            }
        }
    }

    fun setEditMode(isInEditMode: Boolean) {
        // Read by onSlide: together with a drag down from offset 1, it starts moving the content
        // translation.
        translationLocked = isInEditMode
    }

    fun applyFadeFraction(diff: Float) {
        updateFadeFraction(diff)
        if (fadeEnabled) {
            updateFadeColor(diff)
        }
    }

    fun computeFadeRatio() {
        // Example: fade height 300 over a back height of 600 gives 0.5, capped at 1, and fadeStep
        // becomes 0.005.
        maxFadeRatio = min(fadeDelegate!!.getFadeHeight() / backLayout!!.height, FULL_WHITENESS)
        fadeStep = maxFadeRatio / PERCENT_DIFF
    }


    /**
     * Detaches scrollable behaviour and any active listeners
     */
    fun resetScrollable() {
        scrollableView?.let {
            it.setTranslationY(0f)
            scrollOffset = 0f
            translationLocked = false
            // The listener is removed before scrollableView is set to null, because removal goes
            // through the scrollable view.
            globalLayoutListener?.run {
                scrollableView?.removeGlobalLayoutListener(this)
            }
            scrollableView = null
            clearNestedScrollingChild()
            globalLayoutListener = null
            // The fade alpha is cleared while the colour can still be updated, before fadeEnabled
            // turns off further colour changes.
            updateFadeColor(0f)
            fadeEnabled = false
            applyFrontPadding()
            // Padding is recomputed with scrollableView now null, so the fade height is added
            // back, and the drop is closed.
            closeDrop()
        }
        // Runs even when no scrollable was attached, restoring the corner radius and resetting the
        // fade.
        resetScrollOffset()
    }

    fun resetFade() {
        applyFadeFraction(0f)
    }

    /**
     * [DrawingDelegate.onFrontLayout]
     */
    override fun onFrontLayout(left: Int, top: Int, right: Int, bottom: Int) = with(frontBounds) {
        set(left, top, right, bottom)
        // The rect is rebuilt on each layout; the first four radii round the top-left and
        // top-right corners, and the bottom corners stay square.
        clipPath.reset()
        clipPath.addRoundRect(
            this.left.toFloat(),
            this.top.toFloat(),
            this.right.toFloat(),
            this.bottom.toFloat(),
            floatArrayOf(
                cornerRadiusBase,
                cornerRadiusBase,
                cornerRadiusBase,
                cornerRadiusBase,
                FULL_TRANSPARENCY,
                FULL_TRANSPARENCY,
                FULL_TRANSPARENCY,
                FULL_TRANSPARENCY
            ),
            Path.Direction.CW
        )
        clipPath.close()
        return@with
    }

    /**
     * Sets bottom bar height in pixels and updates front padding
     */
    fun setBottomBarHeight(height: Int) {
        // Reapplies the padding at once, unlike setShowUnderBottomBar, which takes effect only at
        // the next padding update.
        bottomBarHeight = height
        applyFrontPadding()
    }

    /**
     * [DrawingDelegate.onBackLayout]
     */
    override fun onBackLayout(left: Int, top: Int, right: Int, bottom: Int): Unit = with(backBounds) {
        set(left, top, right - left, bottom - top)
        // backBounds stores width and height in its right and bottom fields; only scrollable
        // content unlocks the front layout.
        if (scrollableView == null) {
            lockFrontLayout(bottom)
        } else {
            frontLayout?.run {
                setLocked(false)
            }
        }
    }

    /**
     * [DrawingDelegate.drawBack]
     */
    override fun drawBack(canvas: Canvas) {}

    fun setScrollLocked(scrollLocked: Boolean) {
        this.scrollLocked = scrollLocked
    }

    /**
     * [DrawingDelegate.drawFront]
     */
    override fun drawFront(canvas: Canvas) {
        // The fade is drawn before clipping, so it is not cut by the rounded path; the clip
        // affects only what is drawn on this canvas afterwards.
        fadeDrawable.draw(canvas)
        // From API 26 the single-argument clipPath is used, which intersects by default; older
        // levels name INTERSECT explicitly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            canvas.clipPath(clipPath)
        } else {
            canvas.clipPath(clipPath, Region.Op.INTERSECT)
        }
    }

    /**
     * Attaches scrollable content to the back drop.
     */
    fun attachScrollable(scrollableView: ScrollableView) {
        // The front is unlocked and its translation cleared before the scrollable is stored,
        // undoing the shift that onBackLayout applies when there is no content.
        clearFrontTranslation()
        this.scrollableView = scrollableView
        attachNestedScrollTarget()
        // Collapses the sheet on every layout pass of the content whenever it is too short to
        // scroll.
        globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            collapseWhenScrolled(scrollableView)
        }
        this.scrollableView?.let {
            it.addGlobalLayoutListener(globalLayoutListener!!)
        }
        fadeEnabled = true
        // Content already at its top resets the corner radius and fade before the new offset is
        // applied.
        if (scrollableView.isAtTop()) {
            resetScrollOffset()
        }
        // The fraction returned by updateScrollFraction(-1) is inverted, unless a restored
        // coefficient exists, which is used once and then cleared.
        var offset = 1f - scrollableView.updateScrollFraction(-1)
        if (restoredFadeCoefficient != 0f) {
            offset = restoredFadeCoefficient
            restoredFadeCoefficient = 0f
        }
        applyFadeFraction(offset)
        // With scrollableView now set, computeFrontPadding leaves the fade height out of the
        // padding.
        applyFrontPadding()
    }

    /**
     * Flag for choosing if back drop should be shown above bottom bar or under it.
     */
    fun setShowUnderBottomBar(showUnderBottomBar: Boolean) {
        this.showUnderBottomBar = showUnderBottomBar
    }

    @SuppressLint("ObsoleteSdkInt")
    fun setup(
        backDropController: BackDropController,
        backLayout: BackLayout,
        backLayoutHeader: ViewGroup,
        frontLayout: FrontLayout,
        cornerValue: Float,
        bottomBarHeight: Int,
        fadeDelegate: FadeBackDropDelegate?,
        bottomBarShadowHeight: Int
    ) {
        // The full bottom bar height is kept separately from bottomBarHeight, which
        // setBottomBarHeight can change later.
        this.bottomBarShadowHeight = bottomBarShadowHeight
        this.backDropController = backDropController
        this.backLayout = backLayout
        this.backLayoutHeader = backLayoutHeader
        this.frontLayout = frontLayout
        this.bottomBarHeight = bottomBarHeight
        this.fadeDelegate = fadeDelegate
        this.fullBottomBarHeight = bottomBarHeight


        // The back layout gets a hardware layer where SdkUtils reports support and a software
        // layer otherwise.
        if (SdkUtils.isHardwareLayerSupported())
            backLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        else
            backLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        // Recomputes the front padding whenever the header lays out, since the padding depends on
        // the header height.
        backLayoutHeader.viewTreeObserver?.addOnGlobalLayoutListener {
            applyFrontPaddingFor()
        }
        // Both layouts call back into this object, so layout bounds and clipping are handled by
        // the onFrontLayout, onBackLayout, drawFront and drawBack methods below.
        frontLayout.setDrawingDelegate(this)
        backLayout.setDrawingDelegate(this)
        // fadeOffsetFraction already starts at 1, so the call changes nothing unless scrollable
        // content allows the positive step.
        updateFadeFraction(1f)
        this.cornerRadius = cornerValue
        val context = frontLayout.context
        compactLayout = SystemUtils.isCompactWidth(context) && SystemUtils.isCompactHeight(context)
        if (fadeDelegate != null) with(fadeDelegate) {
            fadeColor = getStartFadeColor()
            val secondFadeColor = getEndFadeColor()

            // Two zero colours turn fading off and clear the delegate; otherwise the gradient
            // starts with both stops set to the end colour.
            if (fadeColor == 0 && secondFadeColor == 0) {
                this@BackDropBehavior.fadeDelegate?.clear()
                fadeEnabled = false
            } else {
                fadeColors = intArrayOf(fadeDelegate.getEndFadeColor(), fadeDelegate!!.getEndFadeColor())
                fadeDrawable.orientation = GradientDrawable.Orientation.TOP_BOTTOM
                fadeDrawable.cornerRadii = floatArrayOf(
                    cornerValue,
                    cornerValue,
                    cornerValue,
                    cornerValue,
                    FULL_TRANSPARENCY,
                    FULL_TRANSPARENCY,
                    FULL_TRANSPARENCY,
                    FULL_TRANSPARENCY
                )
                fadeDrawable.colors = fadeColors
                with(this@BackDropBehavior) {
                    val container = fadeDelegate!!.getFadableLayout()
                    container?.background = fadeDrawable
                    // Only the RGB parts of the start colour are kept; updateFadeColor supplies
                    // the alpha on each change.
                    fadeRed = Color.red(fadeColor)
                    fadeGreen = Color.green(fadeColor)
                    fadeBlue = Color.blue(fadeColor)
                    computeFadeRatio()
                }
            }
        }

        // The sheet cannot be hidden and starts collapsed.
        isHideable = false
        /**
         * STATE_COLLAPSED by default.
         */
        state = STATE_COLLAPSED
        backLayout.invalidate()
        toolbar?.setNavigationOnClickListener {
            onBackHeaderClicked(backLayoutHeader, it)
        }
        toolbar?.setNavigationIcon(navIconClosed)

        // The slide callback drives the fade, listener notifications, drop closing and the
        // translations of front and content; the state callback forces collapse when no scrollable
        // is attached.
        addSheetCallback(object : BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // Without scrollable content none of the slide handling runs, including listener
                // notifications.
                if (scrollableView == null) return

                val offsetMoreThanCurrent =
                    slideOffset > 0f && slideOffset > lastSlideOffset

                // && binds tighter than ||, so the fade updates either on an upward move past both
                // the last offset and the current coefficient, or at any offset while the content
                // is scrollable.
                val isValidOffsetChange = offsetMoreThanCurrent && slideOffset > fadeCoefficient ||
                        scrollableView?.isScrollable() == true

                if (isValidOffsetChange) {
                    Log.d("onSlide", "slideOffset = $slideOffset, " +
                            "currentFadeCoefficient = $fadeCoefficient")
                    applyFadeFraction(slideOffset)
                }

                // Slide progress is reported only while the drop is closed.
                if (dropState == DropState.Closed)
                    backDropListeners.forEach {
                        it.onSlide(slideOffset)
                    }

                // Closes an open drop once the front layout's y reaches the bottom of the header.
                if (frontLayout.y <= backLayoutHeader.bottom && dropState == DropState.Opened) {
                    closeDrop()
                }

                // Example: a status bar of 48 gives a threshold of 24; the front crossing y = 24
                // in either direction fires the matching listener once.
                frontLayout.statusBarHeight.toFloat().div(2).also { threshold ->
                    if (frontLayout.y <= threshold) {
                        if (halfSlideState != true) {
                            halfSlideState = true
                            backDropListeners.forEach {
                                it.onFrontExpanded()
                            }
                        }
                    } else if (frontLayout.y > threshold) {
                        if (halfSlideState != false) {
                            halfSlideState = false
                            backDropListeners.forEach {
                                it.onFrontCollapsed()
                            }
                        }
                    }
                }

                scrollableView?.let { contentView ->
                    slideTranslation = -lerpWithinRange(
                        FULL_TRANSPARENCY,
                        FULL_WHITENESS,
                        FULL_TRANSPARENCY,
                        FULL_WHITENESS,
                        slideOffset
                    ) * frontLayout.statusBarHeight
                    // The result of lerpWithinRange is negated and scaled by the status bar
                    // height, so a positive value lifts the front layout.
                    frontLayout.translationY = slideTranslation

                    // Runs when a locked translation starts a drag down from offset 1, and keeps
                    // running while scrollOffset is non-zero; once it reaches 0, the lock clears.
                    if (translationLocked && lastSlideOffset == FULL_WHITENESS
                        && slideOffset < FULL_WHITENESS || scrollOffset != 0f
                    ) {
                        scrollOffset = -lerpWithinRange(
                            FULL_WHITENESS,
                            FULL_TRANSPARENCY,
                            FULL_TRANSPARENCY,
                            FULL_WHITENESS,
                            slideOffset
                        ) * (getBackHeight() + frontLayout.statusBarHeight * 2)
                        contentView.setTranslationY(scrollOffset)
                        if (scrollOffset == 0f) {
                            translationLocked = false
                        }
                    }
                }
                lastSlideOffset = slideOffset
                backLayout.invalidate()
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Without scrollable content or while scroll is locked, any state the sheet
                // reaches is overridden with collapsed and the drop is closed, and listeners are
                // not notified.
                if (scrollableView == null || scrollLocked) {
                    dropState = DropState.Closed
                    state = STATE_COLLAPSED
                } else {
                    backDropListeners.forEach {
                        it.onStateChanged(bottomSheet, newState)
                    }

                    if (newState == STATE_COLLAPSED) {
                        backLayout.invalidate()
                    }
                }
            }
        })
        applyFrontPadding()
        resetScrollOffset()
    }


    override fun onLayoutChild(
        parent: CoordinatorLayout,
        child: View,
        layoutDirection: Int
    ): Boolean {
        // The listener removes itself on its first call, so each onLayoutChild sets peekHeight
        // once, after the parent's next layout change.
        parent.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View, left: Int, top: Int, right: Int, bottom: Int,
                oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
            ) {

                parent.removeOnLayoutChangeListener(this)


                // Example: parent 1920, header 200, status bar 48 gives a peek height of 1672.
                peekHeight =
                    parent.height - backLayoutHeader!!.height - frontLayout!!.statusBarHeight
            }
        })
        return super.onLayoutChild(parent, child, layoutDirection)
    }


    override fun onNestedPreFling(
        coordinatorLayout: CoordinatorLayout, child: View, target: View,
        velocityX: Float, velocityY: Float
    ): Boolean {
        // Returning false without calling super leaves the fling entirely to the scrolling target.
        if (scrollableView == null) {
            return false

        }

        // Example with header height 200: top 250 and velocityY -3000 returns false; top 100 with
        // the same velocity goes to super.
        val shouldConsumeDown = frontLayout!!.top !in 0 until
                getBackHeight() &&
                velocityY < 0f
        return if (shouldConsumeDown) {
            false
        } else super.onNestedPreFling(
            coordinatorLayout,
            child,
            target,
            velocityX,
            velocityY
        )

    }

    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout, child: View, target: View, dx: Int, dy: Int,
        consumed: IntArray, @NestedScrollType type: Int
    ) {
        // Short content keeps the sheet collapsed and returns before super, so the sheet does not
        // move at all.
        if (isContentShort()) {
            if (state != STATE_COLLAPSED) {
                state = STATE_COLLAPSED
            }
            return
        }
        scrollableView?.let {
            val backDy = scrollOffset
            if (backDy != 0f) {
                // scrollOffset is zero or negative. Example: -120 with dy 50 becomes -70, and with
                // dy 150 it is clamped to 0.
                if (dy > 0) {
                    if (scrollOffset + dy < 0) {
                        scrollOffset += dy
                    } else {
                        scrollOffset = 0f
                    }
                    it.setTranslationY(scrollOffset)
                } else {
                    // Example: translation -70 with dy -30 gives -40, which is applied and
                    // returned early so super does not move the sheet; a result of 0 or more
                    // resets both to 0.
                    if (it.getTranslationY() - dy < 0) {
                        scrollOffset = it.getTranslationY() - dy
                        it.setTranslationY(scrollOffset)
                        return
                    } else {
                        scrollOffset = 0f
                        it.setTranslationY(0f)
                    }
                }
            }
        }
        // Reached when there is no offset to absorb or it has just reached zero.
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
    }

    override fun onRestoreInstanceState(
        parent: CoordinatorLayout, child: View,
        state: Parcelable
    ) {
        // The coefficient is applied now if content is attached, and otherwise waits for
        // attachScrollable.
        if (state is BackDropSavedState) {
            restoredFadeCoefficient = state.fadeCoefficient
            if (scrollableView != null) {
                // The superclass restores its own state from the wrapped state below.
                applyFadeFraction(restoredFadeCoefficient)
            }
            // EMPTY_STATE marks a null superclass state at save time and is not passed back to the
            // superclass.
            state.superState?.takeIf { it !== AbsSavedState.EMPTY_STATE }?.let {
                super.onRestoreInstanceState(parent, child, it)
            }
        } else {
            super.onRestoreInstanceState(parent, child, state)
        }
    }

    override fun onSaveInstanceState(parent: CoordinatorLayout, child: View): Parcelable {
        // AbsSavedState refuses a null super state, so EMPTY_STATE stands in when the superclass
        // returns null.
        val superState =
            super.onSaveInstanceState(parent, child) ?: AbsSavedState.EMPTY_STATE
        return BackDropSavedState(superState, fadeCoefficient)
    }

    private class BackDropSavedState : AbsSavedState {
        val fadeCoefficient: Float

        /**
         * Reads the float after the superclass data, matching the order writeToParcel uses.
         */
        constructor(parcel: Parcel, classLoader: ClassLoader?) : super(parcel, classLoader) {
            fadeCoefficient = parcel.readFloat()
        }

        constructor(superState: Parcelable, fadeCoefficient: Float) : super(superState) {
            this.fadeCoefficient = fadeCoefficient
        }

        /**
         * [Parcelable.writeToParcel]
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            super.writeToParcel(parcel, flags)
            parcel.writeFloat(fadeCoefficient)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.ClassLoaderCreator<BackDropSavedState> = object :
                Parcelable.ClassLoaderCreator<BackDropSavedState> {
                // Both creator methods build the state from the parcel; this one passes a null
                // class loader.
                override fun createFromParcel(parceIn: Parcel): BackDropSavedState {
                    return BackDropSavedState(parceIn, null)
                }

                override fun createFromParcel(
                    parcelIn: Parcel,
                    loader: ClassLoader?
                ): BackDropSavedState {
                    return BackDropSavedState(parcelIn, loader)
                }

                override fun newArray(size: Int): Array<BackDropSavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Possible states of the back drop.
     */
    sealed class DropState {
        /**
         * Closed and Opened are singletons, so the is checks in closeDrop match them by type.
         */
        object Closed : DropState()
        object Opened : DropState()
    }

    /**
     * Constants for [BackDropBehavior]
     */
    companion object {
        /**
         * Filter values
         */
        const val FULL_WHITENESS: Float = 1f
        /**
         * 1 and 0 serve as range bounds for the slide lerps and as zero radii for the square
         * bottom corners.
         */
        const val FULL_TRANSPARENCY: Float = 0f

        /**Boundaries**/
        const val PERCENT_DIFF: Int = 100

        /**
         * Paddings
         */
        const val HORIZONTAL_PADDING: Int = 0
        /**
         * Both paddings are 0, so the front layout's only non-zero padding is the bottom value
         * from computeFrontPadding.
         */
        const val VERTICAL_PADDING: Int = 0

        /**
         * Static entry points that let callers outside the class reach the private header click,
         * padding and collapse handlers of a given behavior.
         */
        @JvmStatic
        fun onBackHeaderClickedStatic(behavior: BackDropBehavior, backLayoutHeader: ViewGroup, view: View) =
            behavior.onBackHeaderClicked(backLayoutHeader, view)

        @JvmStatic
        fun applyFrontPaddingStatic(behavior: BackDropBehavior) = behavior.applyFrontPaddingFor()

        @JvmStatic
        fun collapseWhenScrolledStatic(behavior: BackDropBehavior, scrollable: ScrollableView?) =
            behavior.collapseWhenScrolled(scrollable)
    }
}
