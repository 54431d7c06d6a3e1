/*
 * Lets a view be dragged sideways once the touch passes a scaled slop. On release, the view is
 * either flung off to one side and dismissed, or animated back to zero translation X.
 */
package com.vk.core.ui.floating_view.swipes.impl

import android.view.MotionEvent
import android.view.View
import android.animation.ValueAnimator
import com.vk.core.ui.floating_view.swipes.BaseSwipeStrategy
import com.vk.core.ui.floating_view.swipes.machine.Dragging
import com.vk.core.ui.floating_view.swipes.machine.Flinging
import com.vk.core.ui.floating_view.swipes.machine.Resetting
import kotlin.math.abs
import kotlin.math.sign

class HorizontalSwipeStrategy(
    onTouch: (MotionEvent) -> Unit,
    onRelease: (MotionEvent) -> Unit,
    onSwiped: (View) -> Unit,
    onDismiss: (View) -> Unit,
    dismissFactor: Float,
    touchSlopFactor: Float
) : BaseSwipeStrategy(onTouch, onRelease, onSwiped, onDismiss, dismissFactor, touchSlopFactor) {

    override fun onActionMove(view: View, e: MotionEvent) {
        val dx = e.x - initialPosition.x
        val dy = e.y - initialPosition.y

        val touchSlop = getConfig(view).scaledTouchSlop * touchSlopFactor

        // Squared distances avoid a square root: with slop 8 and touchSlopFactor 1.5 the threshold
        // is 144, so dx 10 and dy 5 (125) do not yet count as a drag.
        if ((dx * dx) + (dy * dy) > (touchSlop * touchSlop)) {
            // translationX grows by dx on each move rather than being set; velocity is sampled
            // only for moves past the slop.
            machine.transformTo(Dragging) { view.translationX += dx }
            velocityTracker?.addMovement(e)
        }
    }

    override fun onActionUp(view: View, e: MotionEvent) {
        val distance = view.measuredWidth
        // The view is dismissed by distance once it is moved beyond dismissFactor of its width in
        // either direction: width 400 and factor 0.3 give ±120.
        val dismissByDistance = (view.translationX < -distance * dismissFactor) or (view.translationX > distance * dismissFactor)

        velocityTracker?.run {
            computeCurrentVelocity(1000)
            // Velocity is in pixels per second. A fling faster than 700 animates to 1.5 widths on
            // the side the view already sits, e.g. -600 for width 400 and translation -50.
            if (!dismissByDistance && abs(xVelocity) > 700 && machine.transformTo(Flinging)) {
                reset(view, 1.5f * distance * sign(view.translationX), dismiss = true)
            } else if (!dismissByDistance) {
                machine.transformTo(Resetting) { reset(view) }
            }

            recycle()
        }

        if (dismissByDistance && machine.transformTo(Flinging)) {
            reset(view, 1.5f * distance * sign(view.translationX), dismiss = true)
        }

        view.parent?.requestDisallowInterceptTouchEvent(false)
        onRelease(e)
    }

    override fun getResetInitialPosition(view: View) = view.translationX
    override fun getResetDuration() = 250L
    override fun onResetAnimationUpdate(view: View, animator: ValueAnimator) {
        view.translationX = animator.animatedValue as Float
    }
}
