/*
 * Lets a view be dragged only downward from its starting translation. On release, the view is
 * either flung off the bottom and dismissed, or animated back to that start.
 */
package com.vk.core.ui.floating_view.swipes.impl

import android.view.MotionEvent
import android.view.View
import com.vk.core.ui.floating_view.swipes.machine.Dragging
import com.vk.core.ui.floating_view.swipes.machine.Flinging
import com.vk.core.ui.floating_view.swipes.machine.Resetting
import kotlin.math.abs

class VerticalBottomSwipeStrategy(
    onTouch: (MotionEvent) -> Unit,
    onRelease: (MotionEvent) -> Unit,
    onSwiped: (View) -> Unit,
    onDismiss: (View) -> Unit,
    dismissFactor: Float,
    touchSlopFactor: Float
) : VerticalSwipeStrategy(onTouch, onRelease, onSwiped, onDismiss, dismissFactor, touchSlopFactor) {

    override fun onActionMove(view: View, e: MotionEvent) {
        val dx = e.x - initialPosition.x
        val dy = e.y - initialPosition.y

        // Unlike the horizontal handler, every move is fed to the tracker, including moves that
        // stay inside the slop.
        velocityTracker?.addMovement(e)

        // Upward motion while the view is at or above its start pins it there, so the view never
        // rises above initialTranslationY.
        if (dy < 0 && view.translationY - initialTranslationY <= 0) {
            view.translationY = initialTranslationY
            return
        }

        val touchSlop = getConfig(view).scaledTouchSlop * touchSlopFactor

        if ((dx * dx) + (dy * dy) > (touchSlop * touchSlop)) {
            machine.transformTo(Dragging) {
                // Clamp example: with start 0, translation 30 and dy -40 the offset would be -10,
                // so the view is set back to the start.
                view.translationY = if (view.translationY - initialTranslationY + dy < 0) {
                    initialTranslationY
                } else {
                    view.translationY + dy
                }
            }
        }
    }

    override fun onActionUp(view: View, e: MotionEvent) {
        val distance = view.measuredHeight

        velocityTracker?.run {
            computeCurrentVelocity(1000)

            // A fast downward fling dismisses the view even before it has moved far.
            if (yVelocity > 0 && abs(yVelocity) > 500 && machine.transformTo(Flinging)) {
                // The target is 2.5 heights below the start, e.g. 500 for height 200 and start 0.
                reset(view, initialTranslationY + abs(2.5f * distance), dismiss = true)
            } else if (view.translationY - initialTranslationY > distance * dismissFactor && machine.transformTo(Flinging)) {
                reset(view, initialTranslationY + abs(2.5f * distance), dismiss = true)
            } else {
                // The view resets to initialTranslationY rather than to reset's default of 0, so a
                // view resting at an offset returns there.
                machine.transformTo(Resetting) { reset(view, initialTranslationY) }
            }

            recycle()
        }

        view.parent?.requestDisallowInterceptTouchEvent(false)
        onRelease(e)
    }
}
