/*
 * An abstract plate that animates its container between a short collapsed height and its full
 * content height, and moves a set of subclass views and an inherited arrow along with it. expand()
 * and collapse() both go through animateDirection, which drops calls while an animation runs. It
 * then starts the height animation through runAnimation, shows or hides the secondary view, and
 * slides and fades animatedViews. When the height animation ends, the busy flag is cleared and the
 * onExpandEnd or onCollapseEnd hook runs.
 */
package ru.pelraro.ui.fragments.mailbox.plates

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation
import com.my.mail.R

abstract class DropDownPlate(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : AbstractPlate(context, attrs, defStyleAttr) {

    /**
     * Lets the shared end listener in runAnimation pick which subclass hook to call.
     */
    private enum class AnimationDirection {
        EXPAND, COLLAPSE
    }

    /**
     * Set by animateDirection before an animation starts and cleared in the end callback. While it
     * is true, further expand or collapse calls are ignored, not queued.
     */
    private var animating = false

    /**
     * Target container height in pixels at the end of a collapse; subclasses may override it.
     */
    protected open val mainContentHeight =
        resources.getDimensionPixelSize(R.dimen.mail_view_plate_main_content_height)

    /**
     * Views that are moved by translationY and alpha, not resized, alongside the height change.
     */
    abstract val animatedViews: Array<View>

    /**
     * Gives every height animation the same 200 ms duration and interpolator. It attaches a
     * listener that clears animating before calling the matching hook, then starts the animation
     * on this plate rather than on the container.
     */
    private fun runAnimation(animation: Animation, type: AnimationDirection) {
        animation.duration = 200L
        animation.interpolator = getInterpolator()
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
                animating = false
                when (type) {
                    AnimationDirection.EXPAND -> onExpandEnd()
                    AnimationDirection.COLLAPSE -> onCollapseEnd()
                }
            }

            override fun onAnimationRepeat(animation: Animation?) {}
        })
        startAnimation(animation)
    }

    private fun animateViews(translation: Float) {
        // A negative offset means collapsing, so the views fade to alpha 0; zero or more means
        // expanding, and they return to alpha 1.
        val alpha = if (translation >= 0f) 1f else 0f
        for (view in animatedViews) {
            view.animate()
                .translationY(translation)
                .alpha(alpha)
                .setInterpolator(getInterpolator())
                .setDuration(200L)
        }
    }

    /**
     * The height limit (1 shl 30) - 1 is the largest size a MeasureSpec can hold, so AT_MOST lets
     * the content report its full height at the current fixed width.
     */
    private fun createExpandAnimation(): Animation {
        // Measure the full content height to animate from the current height up to it
        getContainer().measure(
            MeasureSpec.makeMeasureSpec(getContainer().width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec((1 shl 30) - 1, MeasureSpec.AT_MOST)
        )
        // height is the last laid-out size, which measure() leaves unchanged, while measuredHeight
        // now holds the full content height.
        val startHeight = getContainer().height
        val finalHeight = getContainer().measuredHeight
        return object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
                // interpolatedTime runs from 0 to 1; at 1 the height returns to wrap content,
                // before that it follows the linear formula. Example: start 100,
                // final 300, time 0.5 gives 200.
                getContainer().layoutParams.height = if (interpolatedTime >= 1f) ViewGroup.LayoutParams.WRAP_CONTENT
                else startHeight + ((finalHeight - startHeight) * interpolatedTime).toInt()
                // Without requestLayout on each frame, the changed layoutParams height would not
                // be applied until some other layout pass.
                getContainer().requestLayout()
            }
        }
    }

    protected open fun createCollapseAnimation(): Animation {
        val startHeight = getContainer().measuredHeight
        return object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
                // This goes linearly from measuredHeight to mainContentHeight and stays at that
                // fixed height. Example: measured 300, main 120, time 0.5 gives 300 - 90 = 210.
                getContainer().layoutParams.height = startHeight - (interpolatedTime * (startHeight - mainContentHeight)).toInt()
                getContainer().requestLayout()
            }
        }
    }

    private fun animateDirection(type: AnimationDirection) {
        // Guards against overlapping runs; a second call before the end callback has no effect at
        // all.
        if (animating) {
            return
        }
        animating = true
        when (type) {
            AnimationDirection.COLLAPSE -> {
                runAnimation(createCollapseAnimation(), type)
                getSecondaryView().visibility = GONE
                // Slides the animated views up by the offset dimension as they fade out; expanding
                // brings them back to 0.
                animateViews(-1 * resources.getDimension(R.dimen.mail_view_plate_animation_offset_for_content))
                // The two directions rotate the arrow by opposite angles, so collapse and expand
                // undo each other.
                animateArrow(180f)
            }
            AnimationDirection.EXPAND -> {
                runAnimation(createExpandAnimation(), type)
                getSecondaryView().visibility = VISIBLE
                animateViews(0f)
                animateArrow(-180f)
            }
        }
    }

    override fun collapse() = animateDirection(AnimationDirection.COLLAPSE)

    override fun expand() = animateDirection(AnimationDirection.EXPAND)

    /**
     * These hooks run with animating already false, so a subclass may start another expand or
     * collapse from them.
     */
    protected open fun onExpandEnd() {}

    protected open fun onCollapseEnd() {}

    protected fun expandIfHidden() {
        if (isExpanded()) {
            runAnimation(createExpandAnimation(), AnimationDirection.EXPAND)
        }
    }
}
