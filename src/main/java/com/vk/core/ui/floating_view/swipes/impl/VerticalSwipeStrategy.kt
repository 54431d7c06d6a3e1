/*
 * Makes a swipe strategy work along the vertical axis. The reset animation starts at the view's
 * current translationY, lasts 250 ms, and writes each animated value back to translationY. The
 * base strategy does the rest.
 */
package com.vk.core.ui.floating_view.swipes.impl

import android.animation.ValueAnimator
import android.view.MotionEvent
import android.view.View
import com.vk.core.ui.floating_view.swipes.BaseSwipeStrategy

/** A swipe strategy that moves the view along the vertical axis and settles it back there. */
abstract class VerticalSwipeStrategy(
    onTouch: (MotionEvent) -> Unit,
    onRelease: (MotionEvent) -> Unit,
    onSwiped: (View) -> Unit,
    onDismiss: (View) -> Unit,
    dismissFactor: Float,
    touchSlopFactor: Float
) : BaseSwipeStrategy(onTouch, onRelease, onSwiped, onDismiss, dismissFactor, touchSlopFactor) {

    override fun getResetInitialPosition(view: View) = view.translationY

    override fun getResetDuration() = 250L

    override fun onResetAnimationUpdate(view: View, animator: ValueAnimator) {
        // The animator must hold Float values, or this cast fails.
        view.translationY = animator.animatedValue as Float
    }
}
