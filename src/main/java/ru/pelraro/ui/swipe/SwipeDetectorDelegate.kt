package ru.pelraro.ui.swipe

import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import kotlin.math.abs

/**
 * Swipe detection for a layout that passes it its touch events: a gesture whose start the
 * callbacks' validator accepts becomes a swipe once it has moved further than the touch slop,
 * mostly vertically; each such callbacks' up or down action then runs once, and the rest of the
 * gesture is taken from the children.
 */
class SwipeDetectorDelegate {

    private val callbacks = ArrayList<SwipeCallbacks>()
    private var candidates: List<SwipeCallbacks> = emptyList()
    private var touchSlop = 0
    private var downX = 0f
    private var downY = 0f
    private var swiping = false

    fun addCallback(callback: SwipeCallbacks) {
        callbacks.add(callback)
    }

    fun removeCallback(callback: SwipeCallbacks) {
        callbacks.remove(callback)
    }

    fun onLayout(view: View) {
        touchSlop = ViewConfiguration.get(view.context).scaledTouchSlop
    }

    fun onInterceptTouchEvent(event: MotionEvent?): Boolean = track(event)

    /**
     * Keeps receiving the gesture while some callbacks may still take it.
     */
    fun onTouchEvent(event: MotionEvent?): Boolean = track(event) || candidates.isNotEmpty()

    private fun track(event: MotionEvent?): Boolean {
        event ?: return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                swiping = false
                candidates = callbacks.filter { it.validator.isValid(event) }
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.x - downX
                val dy = event.y - downY
                if (!swiping && candidates.isNotEmpty() && abs(dy) > touchSlop && abs(dy) > abs(dx)) {
                    swiping = true
                    candidates.forEach { (if (dy < 0) it.onSwipeUp else it.onSwipeDown)?.invoke() }
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> candidates = emptyList()
        }
        return swiping
    }
}
