/*
 * Slides a snackbar view vertically into and out of place, from above or below depending on
 * isFromTop, and reports the end of each slide through onShowListener and onHideListener. Every
 * path into show or hide first cancels running animators and any pending delayed start, so the
 * latest call wins. isVisible is derived from the two animator fields and the view's visibility.
 * The listener classes clear both fields when an animation ends. The class is meant for the main
 * thread, where its handler posts delayed starts.
 */
package com.vk.core.snackbar

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.annotation.UiThread
import androidx.interpolator.view.animation.FastOutLinearInInterpolator
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import com.vk.core.extensions.isVisible
import com.vk.core.util.ViewMeasurer

@UiThread
class VkSnackbarAnimator(
    private val content: View,
    private val margin: Int,
    private val isFromTop: Boolean
) {
    var onShowListener: (() -> Unit)? = null
    var onHideListener: (() -> Unit)? = null

    private var showAnimator: ValueAnimator? = null
    private var hideAnimator: ValueAnimator? = null
    private val handler: Handler = Handler(Looper.getMainLooper())

    /**
     * True while a show runs, or while the view is visible with no hide running, so a view that is
     * animating out already reads as hidden.
     */
    val isVisible: Boolean
        get() = showAnimator != null || (content.isVisible && hideAnimator == null)

    fun show(animate: Boolean) {
        // Repeated show calls while shown or animating in do nothing.
        if (isVisible) return

        if (animate) {
            cancelAnimations()
            // If the view is already measured with no layout pending, it animates at once.
            // Otherwise it is made invisible and the show starts 50 ms later, giving a layout pass
            // time to size it.
            if (!content.isLayoutRequested && content.measuredHeight > 0) {
                animateShow()
            } else {
                hideThenRun { animateShow() }
            }
        } else {
            cancelAnimations()
            content.visibility = View.VISIBLE
            onShowListener?.invoke()
        }
    }

    fun hide(animate: Boolean) {
        // Even when already hidden, it resets visibility and translation and fires onHideListener
        // again.
        if (!isVisible) {
            hideImmediately()
            return
        }
        if (animate) {
            animateHide()
        } else {
            hideImmediately()
        }
    }

    internal fun animateShow() {
        // The start offset is the height plus the margin, so the view begins fully past the edge.
        // For example, a height of 120 and a margin of 16 start at -136 from the top or at 136
        // from the bottom.
        val height = (content.height + margin).toFloat()
        val yFrom = if (isFromTop) -height else height
        val yTo = SHOW_TRANSLATION_TO
        content.visibility = View.VISIBLE
        val animator = ObjectAnimator.ofFloat(content, View.TRANSLATION_Y, yFrom, yTo)
        animator.addListener(SetVisibilityAnimationListener(View.VISIBLE))
        animator.addListener(EndAnimationListener(onShowListener))
        animator.duration = SHOW_DURATION
        animator.interpolator = SHOW_INTERPOLATOR
        showAnimator = animator
        animator.start()
    }

    private fun animateHide() {
        cancelAnimations()
        // The exit distance is computed inside the measurer callback rather than from the current
        // height directly.
        ViewMeasurer.measureView(content) { _, _ ->
            val h = (content.height + margin).toFloat()
            val translationY = if (isFromTop) -h else h
            content.visibility = View.VISIBLE
            val animator = ObjectAnimator.ofFloat(content, View.TRANSLATION_Y, HIDE_TRANSLATION_FROM, translationY)
            animator.addListener(SetVisibilityAnimationListener(View.INVISIBLE))
            animator.addListener(EndAnimationListener(onHideListener))
            animator.duration = HIDE_DURATION
            animator.interpolator = HIDE_INTERPOLATOR
            hideAnimator = animator
            animator.start()
        }
    }

    private fun hideImmediately() {
        cancelAnimations()
        content.visibility = View.INVISIBLE
        content.translationY = HIDE_TRANSLATION_FROM
        onHideListener?.invoke()
    }

    private fun cancelAnimations() {
        // Clearing all messages also drops a delayed show posted by hideThenRun.
        handler.removeCallbacksAndMessages(null)
        showAnimator?.cancel()
        showAnimator = null
        hideAnimator?.cancel()
        hideAnimator = null
    }

    private fun hideThenRun(function: () -> Unit) {
        content.visibility = View.INVISIBLE
        handler.postDelayed({ function() }, 50L)
    }

    inner class SetVisibilityAnimationListener(
        private val endVisibility: Int
    ) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            // Animator.cancel also triggers onAnimationEnd, so cancelling a show still sets
            // VISIBLE here and fires onShowListener through the other listener.
            showAnimator = null
            hideAnimator = null
            content.visibility = endVisibility
        }
    }

    inner class EndAnimationListener(
        private val callback: (() -> Unit)?
    ) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            showAnimator = null
            hideAnimator = null
            callback?.invoke()
        }
    }

    private companion object {

        const val HIDE_DURATION: Long = 200

        const val SHOW_DURATION: Long = 250

        /**
         * Both resting translations are 0, the view's laid-out position.
         */
        const val HIDE_TRANSLATION_FROM: Float = 0f

        const val SHOW_TRANSLATION_TO: Float = 0f

        val SHOW_INTERPOLATOR =
            LinearOutSlowInInterpolator()

        val HIDE_INTERPOLATOR = FastOutLinearInInterpolator()
    }
}
