/*
 * Controls a backdrop made of a back layout and a front layout inside a CoordinatorLayout. All
 * movement goes through the BackDropBehavior already set in the front layout's layout params.
 * attach passes every view and size to that behavior. setScrollableView links a scrolling list so
 * that upward scrolls drive the behavior's fade fraction. updateScrollState switches the front
 * layout and the behavior between locked and unlocked. detach clears the scrollable link.
 */
package ru.pelraro.ui.backdrop

import android.content.res.Resources
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import kotlin.math.abs

class BackDropController(
    private val backDropCoordinator: CoordinatorLayout,
    private val frontLayout: FrontLayout,
    private val backLayout: BackLayout,
    private val resources: Resources,
    private val bottomBarHeight: Int,
    private val bottomBarShadowHeight: Int,
    private val frontLayoutCorner: Float,
    private val backLayoutHeader: ViewGroup,
    private val fadeDelegate: FadeBackDropDelegate?
) {

    /**
     * Resolved while the object is built, so construction throws IllegalArgumentException if the
     * front layout is not in a CoordinatorLayout or its behavior is not a BackDropBehavior.
     */
    private val behavior = obtainBehavior()

    private var scrollableView: ScrollableView? = null

    private var scrollListener: ScrollableView.ScrollListener? = null

    val coordinatorBottom: Int
        get() = backDropCoordinator.bottom

    private var currentOffset = -1f

    init {
        frontLayout.setBehavior(behavior)
    }

    private fun obtainBehavior(): BackDropBehavior {
        val layoutParams = frontLayout.layoutParams
        if (layoutParams !is CoordinatorLayout.LayoutParams) {
            throw IllegalArgumentException(
                "View's layout params should be CoordinatorLayout.LayoutParams"
            )
        }
        val behavior = layoutParams.behavior
        if (behavior !is BackDropBehavior) {
            throw IllegalArgumentException("Behavior should be BackDropBehavior")
        }
        return behavior
    }

    fun isExpanded(): Boolean {
        return behavior.closeDrop()
    }

    val state: Int
        get() = behavior.state

    /**
     * Skips the assignment when the state is already current, so the behavior's setter does not
     * run again for the same state.
     */
    fun setState(newState: Int) {
        if (newState != state) {
            behavior.state = newState
        }
    }

    fun resetScrollState() {
        behavior.resetFade()
    }

    fun addStateListener(backDropStateListener: BackDropStateListener) {
        behavior.addBackDropStateListener(backDropStateListener)
    }

    /**
     * Behaves exactly like addStateListener; both add to the behavior's listener set.
     */
    fun registerStateListener(backDropStateListener: BackDropStateListener) {
        behavior.addBackDropStateListener(backDropStateListener)
    }

    fun unregisterStateListener(backDropStateListener: BackDropStateListener) {
        behavior.removeBackDropStateListener(backDropStateListener)
    }

    /**
     * Passes every view and size to the behavior, then sets the behavior on the front layout
     * again, as the init block does.
     */
    fun attach() {
        behavior.setup(
            this,
            backLayout,
            backLayoutHeader,
            frontLayout,
            frontLayoutCorner,
            bottomBarHeight,
            fadeDelegate,
            bottomBarShadowHeight
        )
        frontLayout.setBehavior(behavior)
    }

    fun detach() {
        // Reads the behavior from the layout params again instead of using the cached field, so it
        // throws if the front layout's params or behavior were replaced.
        obtainBehavior().resetScrollable()
        scrollableView?.clearScrollListeners()
        scrollListener = null
        scrollableView = null
    }

    /**
     * Only upward scrolls (dy < 0) change the fade. Example: with a scroll offset of 30, dy = -50
     * exceeds the offset and sets the fade to 0. With dy = -10 and a returned fraction of 0.25,
     * the fade becomes 0.75. Downward scrolls leave the fade unchanged.
     */
    fun setScrollableView(scrollableView: ScrollableView) {
        obtainBehavior().attachScrollable(scrollableView)
        this.scrollableView = scrollableView
        val listener =
            object : ScrollableView.ScrollListener {
                override fun onScrolled(dx: Int, dy: Int) {
                    if (dy < 0 && abs(dy) > scrollableView.getScrollOffset()) {
                        behavior.applyFadeFraction(0f)
                    } else if (dy < 0) {
                        val fraction = scrollableView.updateScrollFraction(dy)
                        behavior.applyFadeFraction(1f - fraction)
                    }
                }
            }
        scrollListener = listener
        scrollableView.addScrollListener(listener)
    }

    /**
     * The peek height is applied as the behavior's bottom bar height.
     */
    fun setPeekHeight(height: Int) {
        behavior.setBottomBarHeight(height)
    }

    /**
     * When the content is scrolled, the behavior's scroll lock is lifted, but the front layout
     * moves only if a scrollable view is attached. Otherwise both stay locked, so the layout
     * ignores offsetTopAndBottom.
     */
    fun updateScrollState(isScrolled: Boolean) {
        if (isScrolled) {
            behavior.setScrollLocked(false)
            if (scrollableView != null) {
                frontLayout.setLocked(false)
            } else {
                frontLayout.setLocked(true)
            }
        } else {
            frontLayout.setLocked(true)
            behavior.setScrollLocked(true)
            isExpanded()
        }
    }

    fun setShowUnderBottomBar(showUnderBottomBar: Boolean) {
        behavior.setShowUnderBottomBar(showUnderBottomBar)
    }
}
