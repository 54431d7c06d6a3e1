/*
 * Draws a translucent filled circle that can grow from one point while sliding to another, then be
 * shifted vertically, either at once or with an animation. animateAppearance resets radius and
 * center, drives both from one animator and notifies listener when it ends. moveCenter and
 * applyAnimationUpdate later change only the y coordinate. radius and center are shared by every
 * animation and read by onDraw.
 */
package ru.pelraro.ui.fragments.mailbox.promodialog

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Point
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.content.ContextCompat
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import com.my.mail.R
import ru.pelraro.ui.fragments.tutorial.doOnAnimationEnd
import kotlin.math.roundToInt

class BackgroundPromoCircleView constructor(context: Context) : View(context, null, 0) {

    interface AnimationListener {
        fun onAnimationEnd()
    }

    var listener: AnimationListener? = null
    val views = mutableMapOf<Int, View>()

    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.contrast_primary)
        // 0.88 * 255 = 224.4, which is truncated to an alpha of 224.
        alpha = (0.88f * 255).toInt()
    }
    private val center: Point = Point()


    /**
     * MIN_VALUE marks that no appearance animation has run yet, so hasRadius stays false until
     * animateAppearance sets the radius to 0.
     */
    private var radius: Int = Integer.MIN_VALUE
    private var maxRadius: Int = 0

    // Grows the circle up to targetRadius while moving its center from (fromX, fromY) to (toX, toY)
    fun animateAppearance(fromX: Int, fromY: Int, toX: Int, toY: Int, targetRadius: Int, duration: Long) {
        this.maxRadius = targetRadius
        center.set(fromX, fromY)
        radius = 0
        val expandAnimator = ValueAnimator.ofInt(0, targetRadius)
        expandAnimator.duration = duration
        expandAnimator.interpolator = AccelerateDecelerateInterpolator()
        val deltaX = toX - fromX
        val deltaY = toY - fromY
        expandAnimator.addUpdateListener { animator ->
            radius = animator.animatedValue as Int
            // The center moves by the same fraction that drives the radius, e.g. fromX 100 and toX
            // 300 at fraction 0.5 give x 200.
            center.set(
                fromX + (deltaX * animator.animatedFraction).roundToInt(),
                fromY + (deltaY * animator.animatedFraction).roundToInt()
            )
            invalidate()
        }
        expandAnimator.doOnAnimationEnd {
            listener?.onAnimationEnd()
        }
        expandAnimator.start()
    }

    fun hasRadius(): Boolean {
        return radius >= 0
    }

    fun isBelowTarget(): Boolean {
        return radius < maxRadius
    }

    fun moveCenter(offsetY: Int, animate: Boolean, animationDuration: Long) {
        if (!animate) {
            center.offset(0, offsetY)
            invalidate()
        } else {
            // Animates from the y captured at call time, so y 400 with offsetY -600 ends at -200.
            val scrollOutAnimator = ValueAnimator.ofInt(center.y, center.y + offsetY)
            scrollOutAnimator.duration = animationDuration
            scrollOutAnimator.interpolator = FastOutSlowInInterpolator()
            scrollOutAnimator.addUpdateListener(BackgroundCircleAnimationListener(this))
            scrollOutAnimator.start()
        }
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawCircle(center.x.toFloat(), center.y.toFloat(), radius.toFloat(), paint)
    }

    companion object {
        @JvmStatic
        fun applyAnimationUpdate(circleView: BackgroundPromoCircleView, animator: ValueAnimator) {
            // Replaces only y with the animator's Int value, so the animator must be built with
            // ofInt over y positions.
            circleView.center.set(circleView.center.x, animator.animatedValue as Int)
            circleView.invalidate()
        }
    }
}
