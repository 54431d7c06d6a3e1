/*
 * Base for swipe handlers of a floating view. onActionDown records the touch point and starting
 * translation, which subclasses read in their move and up handlers. reset animates the view to a
 * target and then settles the shared state machine. Subclasses choose the animated axis by
 * supplying the start value, duration and per-frame update that reset uses.
 */
package com.vk.core.ui.floating_view.swipes

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.graphics.PointF
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import androidx.interpolator.view.animation.FastOutLinearInInterpolator
import com.vk.core.ui.floating_view.swipes.machine.Flinging
import com.vk.core.ui.floating_view.swipes.machine.Idle
import com.vk.core.ui.floating_view.swipes.machine.Machine

abstract class BaseSwipeStrategy(
    protected val onTouch: (MotionEvent) -> Unit,
    protected val onRelease: (MotionEvent) -> Unit,
    protected val onSwiped: (View) -> Unit,
    protected val onDismiss: (View) -> Unit,
    protected val dismissFactor: Float,
    protected val touchSlopFactor: Float
) : SwipeStrategy {

    /**
     * Translation Y at the last ACTION_DOWN; vertical subclasses treat it as the view's resting
     * offset.
     */
    var initialTranslationY: Float = 0f
        protected set

    protected var velocityTracker: VelocityTracker? = null
    protected var config: ViewConfiguration? = null

    protected val machine = Machine()
    protected var initialPosition = PointF(0f, 0f)

    /**
     * Creates the ViewConfiguration on the first call and caches it in config, so later calls skip
     * the lookup; the !! applies to the whole if expression.
     */
    protected fun getConfig(view: View) = if (config != null) {
        config
    } else {
        ViewConfiguration.get(view.context).apply {
            config = this
        }
    }!!

    override fun onActionDown(view: View, e: MotionEvent) {
        // A new tracker is obtained for each gesture, and the subclasses' up handlers recycle it.
        velocityTracker = VelocityTracker.obtain()

        initialPosition.x = e.x
        initialPosition.y = e.y
        initialTranslationY = view.translationY

        // Keeps the parent from intercepting the rest of this gesture; the up handlers lift this
        // again.
        view.parent?.requestDisallowInterceptTouchEvent(true)
        onTouch(e)
    }

    fun reset(view: View, endValue: Float = 0f, dismiss: Boolean = false) {
        ValueAnimator
            .ofFloat(getResetInitialPosition(view), endValue)
            .apply {
                duration = getResetDuration()
                addUpdateListener { animator -> onResetAnimationUpdate(view, animator) }
                interpolator = FastOutLinearInInterpolator()
            }
            .apply {
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // This runs before the transform to Idle below, so execIfCurrent sees the
                        // state the animation ran in; onDismiss comes last and only when dismiss
                        // was requested.
                        machine.execIfCurrent(Flinging) {
                            onSwiped(view)
                        }

                        machine.transformTo(Idle)
                        if (dismiss) onDismiss(view)
                    }
                })
            }.start()
    }

    abstract fun getResetInitialPosition(view: View): Float

    abstract fun getResetDuration(): Long
    abstract fun onResetAnimationUpdate(view: View, animator: ValueAnimator)
}
