/*
 * Builds a bottom bar by inflating its layout into the given root and exposes left, middle and
 * right slots that callers fill with their own views. Showing and hiding go through a
 * HideViewDelegate on the outer container. Its animation progress and end events are fanned out to
 * the registered CollapsingListeners. Swipe handling is added by building SwipeCallbacks from a
 * lambda and handing them to the inner swipeable coordinator.
 */
package ru.pelraro.ui.bottombar

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import ru.pelraro.ui.R
import ru.pelraro.ui.swipe.StubValidator
import ru.pelraro.ui.swipe.SwipeCallbacks
import ru.pelraro.ui.swipe.Validator

class BottomBar constructor(rootView: ViewGroup) : HideableView {

    private val inflater = LayoutInflater.from(rootView.context)

    /**
     * Forwards each animation frame to every collapsing listener, in registration order.
     */
    private val animatorUpdateListener = object : AnimatorUpdateListener {
        override fun onAnimationProgress(animatedFrame: Float, animationType: AnimationType) {
            for (listener in this@BottomBar.listeners) {
                listener.onAnimationFrame(animatedFrame, animationType)
            }
        }
    }

    /**
     * The end of a show animation maps to onExpanded and the end of a hide animation to
     * onCollapsed, for every listener.
     */
    private val animationEndListener = object : AnimationEndListener {
        override fun onShowAnimationEnd() {
            for (listener in this@BottomBar.listeners) {
                listener.onExpanded()
            }
        }

        override fun onHideAnimationEnd() {
            for (listener in this@BottomBar.listeners) {
                listener.onCollapsed()
            }
        }
    }

    /**
     * Inflating with a root attaches the layout to rootView and returns that root, so the lookups
     * below search the whole root.
     */
    val bottomBarView = inflater.inflate(R.layout.bottom_bar, rootView)

    private val bottomBarContainer = bottomBarView.findViewById<View>(R.id.bottom_app_bar_container)
    private val swipeableCoordinator = bottomBarContainer.findViewById<SwipeableCoordinatorLayout>(R.id.coordinator_bottom_app_bar)
    private val middleContainer = bottomBarContainer.findViewById<ViewGroup>(R.id.bottom_bar_middle)
    /**
     * The left and right slots are looked up inside the coordinator; the middle slot is looked up
     * only inside the outer container.
     */
    private val leftContainer = swipeableCoordinator.findViewById<ViewGroup>(R.id.bottom_bar_left)
    private val rightContainer = swipeableCoordinator.findViewById<ViewGroup>(R.id.bottom_bar_right)
    private val hideViewDelegate: HideViewDelegate
    /**
     * Plain list: a listener added twice is notified twice, and one remove drops only one copy.
     */
    private val listeners = ArrayList<CollapsingListener>()

    val middleView: View
        get() = middleContainer

    val rightView: View
        get() = rightContainer

    /**
     * Runs after the property initialisers above, so the container and both listeners already
     * exist when they are passed to the delegate.
     */
    init {
        hideViewDelegate = HideViewDelegate(bottomBarContainer, animatorUpdateListener, animationEndListener)
    }

    /**
     * Clears the slot first so the inflated layout becomes its only child, then returns the slot
     * itself, as inflate with a root does.
     */
    private fun inflateLayoutInto(rootView: ViewGroup, @LayoutRes layoutRes: Int): View {
        rootView.removeAllViews()
        return inflater.inflate(layoutRes, rootView)
    }

    private fun replaceChild(rootView: ViewGroup, view: View) {
        rootView.removeAllViews()
        rootView.addView(view)
    }

    /**
     * Also makes the left slot non-clickable again, undoing what setLeftView sets.
     */
    fun clearLeftContainer() {
        leftContainer.removeAllViews()
        leftContainer.isClickable = false
    }

    fun inflateRightLayout(@LayoutRes layoutRes: Int): View {
        return inflateLayoutInto(rightContainer, layoutRes)
    }

    override fun hide() {
         hideViewDelegate.hide()
    }

    override fun show() {
        hideViewDelegate.show()
    }

    /**
     * The lambda configures a fresh SwipeCallbacks with the given validator, StubValidator by
     * default, before it is registered on the coordinator.
     */
    fun addSwipeCallbacks(validator: Validator = StubValidator,
                          swipe: SwipeCallbacks.() -> Unit) {
        SwipeCallbacks(validator)
            .apply(swipe)
            .let { swipeableCoordinator.addSwipeCallbacks(it) }
    }

    fun removeSwipeCallbacks(validator: Validator,
                             swipe: SwipeCallbacks.() -> Unit) {
        SwipeCallbacks(validator)
            .apply(swipe)
            .let { swipeableCoordinator.removeSwipeCallbacks(it) }
    }

    /**
     * The slot takes the clicks and forwards them to the view through performClick. The view
     * itself is made non-clickable and non-focusable, so touches are handled by the container.
     */
    fun setLeftView(view: View) {
        replaceChild(leftContainer, view)
        leftContainer
            .apply {
                isClickable = true
                setOnClickListener { view.performClick() }
            }
        view.apply {
            isClickable = false
            isFocusable = false
        }
    }

    /**
     * Click and long click on the middle slot are forwarded to the view; unlike the left slot, the
     * view keeps its own clickability.
     */
    fun setMiddleView(view: View) {
        middleContainer.apply {
            setOnClickListener { view.performClick() }
            setOnLongClickListener { view.performLongClick() }
        }

        replaceChild(middleContainer, view)
    }

    fun addCollapsingListener(listener: CollapsingListener) {
        listeners.add(listener)
    }

    fun removeCollapsingListener(listener: CollapsingListener) {
        listeners.remove(listener)
    }

    interface CollapsingListener {
        fun onExpanded()
        fun onCollapsed()
        fun onAnimationFrame(animatedFrame: Float, animationType: AnimationType)
    }

    companion object {
        /** Click on the left container: forwarded to its view. */
        @JvmStatic
        fun onViewClick(target: View, clicked: View) {
            target.performClick()
        }

        /** Click on the middle container: forwarded to its view. */
        @JvmStatic
        fun onItemClick(target: View, clicked: View) {
            target.performClick()
        }

        /** Long click on the middle container: forwarded to its view. */
        @JvmStatic
        fun onItemLongClick(target: View, clicked: View): Boolean = target.performLongClick()
    }
}
