/*
 * Draws one circle that grows from zero to full radius while fading in and then out, and repeats
 * while pulsing is on. The scale animator starts the fade-in when it begins. The fade-in chains
 * the fade-out, and the fade-out restarts the scale after a fixed pause. The loop therefore ends
 * at the next link once isPulsing is false. Geometry is computed once from Param at construction.
 */
package ru.pelraro.ui.fragments.tutorial.pulsarView

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.annotation.ColorInt
import kotlin.math.roundToInt
import ru.pelraro.ui.fragments.tutorial.onAnimationEnd
import ru.pelraro.ui.fragments.tutorial.onAnimationStart

open class PulsarFull(
    @ColorInt private val color: Int,
    private val context: Context,
    private val params: Param
) : BasePulsarStrategy() {
    private val size: Float
    private var alphaInAnimator: ValueAnimator? = null
    private var alphaOutAnimator: ValueAnimator? = null
    private var scaleAnimator: ValueAnimator? = null
    private var startDelay: Long = 0

    /**
     * For example, size 100 with strokeWidth 10 gives a diameter of 120, a center at (60, 60) and
     * an end radius of 60, so the circle fills the measured square including the stroke margin.
     */
    init {
        val borderRadius = (params.size / 2)
        val diameter = params.size + params.strokeWidth * 2
        size = diameter.toFloat()
        centerX = (borderRadius + params.strokeWidth).toFloat()
        centerY = (borderRadius + params.strokeWidth).toFloat()
        endRadius = size / 2
        startRadius = 0f
        strokePaint.color = color
        strokePaint.alpha = 0
        startDelay = params.firstDelay
    }

    final override fun getSize(): Float {
        return size
    }

    override fun createAnimators(): List<ValueAnimator> {
        return listOf(
            listOf(createScaleAnimator()),
            createAlphaAnimators()
        ).flatten()
    }

    override fun draw(canvas: Canvas) {
        canvas.drawCircle(centerX, centerY, radius, strokePaint)
    }

    private fun createAlphaAnimators(): List<ValueAnimator> {
        // With the default 1000 ms scale duration, the fade-in takes 350 ms and the fade-out 650
        // ms, so together they span one growth pass.
        alphaInAnimator = ValueAnimator.ofInt(0, params.maxAlphaValue).apply {
            duration = (
                    params.scaleChangeToEndValueDuration * UP_ALPHA_FRAME_RATIO
                    ).roundToInt().toLong()
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener(PulsarFullFirstUpdateListener(this@PulsarFull))
            onAnimationEnd {
                if (isPulsing) {
                    alphaOutAnimator?.start()
                }
            }
        }
        alphaOutAnimator = ValueAnimator.ofInt(params.maxAlphaValue, 0).apply {
            duration = (params.scaleChangeToEndValueDuration * DOWN_ALPHA_FRAME_RATIO).roundToInt()
                .toLong()
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener(PulsarFullThirdUpdateListener(this@PulsarFull))
            onAnimationEnd {
                if (isPulsing) {
                    scaleAnimator?.apply {
                        // Each repeat waits only REPEAT_DELAY_MILLIS, so firstDelay affects just
                        // the first pass.
                        startDelay = REPEAT_DELAY_MILLIS
                        start()
                    }
                }
            }
        }
        return listOf(
            alphaInAnimator,
            alphaOutAnimator
        ).requireNoNulls()
    }

    /**
     * Stores the new alpha without notifying the listener, so it appears on the next redraw
     * requested elsewhere, such as by a scale update.
     */
    private fun applyAlphaUpdate(update: ValueAnimator) {
        alpha = update.animatedValue as Int
        strokePaint.alpha = alpha
    }

    private fun applyAlphaUpdateAndNotify(update: ValueAnimator) {
        alpha = update.animatedValue as Int
        strokePaint.alpha = alpha
        updateListener?.update()
    }


    /**
     * Starts as soon as it is built, after firstDelay plus REPEAT_DELAY_MILLIS (firstDelay 0 gives
     * a 1000 ms wait). It stores itself in scaleAnimator so the fade-out can restart it.
     */
    private fun createScaleAnimator(): ValueAnimator {
        return ValueAnimator.ofFloat(startRadius, endRadius).apply {
            duration = params.scaleChangeToEndValueDuration
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener(PulsarFullSecondUpdateListener(this@PulsarFull))
            onAnimationStart {
                alphaInAnimator?.start()
            }
            startDelay = (this@PulsarFull.startDelay + REPEAT_DELAY_MILLIS)
            scaleAnimator = this
            start()
        }
    }

    /**
     * Radius changes are dropped while not pulsing, so animators started by restartAnimations
     * before pulsing is turned on leave the circle unchanged.
     */
    private fun applyScaleUpdate(update: ValueAnimator) {
        if (isPulsing) {
            radius = update.animatedValue as Float
            updateListener?.update()
        }
    }

    /**
     * scaleChangeToEndValueDuration sets the growth time and, through the two ratios, both fade
     * times; maxAlphaValue is the peak paint alpha on the 0 to 255 scale.
     */
    data class Param @JvmOverloads constructor(
        val size: Int,
        val strokeWidth: Int,
        val firstDelay: Long,
        val scaleChangeToEndValueDuration: Long = 1000L,
        val maxAlphaValue: Int = 100,
    )

    companion object {
        private const val REPEAT_DELAY_MILLIS = 1000L
        private const val UP_ALPHA_FRAME_RATIO = 0.35f
        private const val DOWN_ALPHA_FRAME_RATIO = 0.65f

        /**
         * These static forwarders let listener objects outside the class reach the private update
         * methods by passing the pulsar explicitly.
         */
        @JvmStatic
        fun onAlphaUpdateListener(pulsar: PulsarFull, update: ValueAnimator) = pulsar.applyAlphaUpdate(update)

        @JvmStatic
        fun onScaleUpdateListener(pulsar: PulsarFull, update: ValueAnimator) = pulsar.applyScaleUpdate(update)

        @JvmStatic
        fun onAlphaValueUpdate(pulsar: PulsarFull, update: ValueAnimator) = pulsar.applyAlphaUpdateAndNotify(update)
    }
}
