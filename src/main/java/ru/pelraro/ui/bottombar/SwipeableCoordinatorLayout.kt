/*
 * Coordinator layout that hands all touch interception and handling to a SwipeDetectorDelegate,
 * which holds the registered SwipeCallbacks. It also passes each layout pass on to that detector.
 */
package ru.pelraro.ui.bottombar

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.coordinatorlayout.widget.CoordinatorLayout
import ru.pelraro.ui.swipe.SwipeCallbacks
import ru.pelraro.ui.swipe.SwipeDetectorDelegate

class SwipeableCoordinatorLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CoordinatorLayout(context, attrs, defStyleAttr) {

    private val swipeDetector = SwipeDetectorDelegate()

    fun addSwipeCallbacks(callback: SwipeCallbacks) {
        swipeDetector.addCallback(callback)
    }

    fun removeSwipeCallbacks(callback: SwipeCallbacks) {
        swipeDetector.removeCallback(callback)
    }

    /**
     * Replaces the CoordinatorLayout interception entirely, since the parent logic is never
     * called, so whether children get events depends only on the detector.
     */
    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        return swipeDetector.onInterceptTouchEvent(event)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return swipeDetector.onTouchEvent(event)
    }

    /**
     * Runs after the normal child layout, so the detector sees the final bounds.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        swipeDetector.onLayout(this)
    }
}
