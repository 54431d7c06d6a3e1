/*
 * Draws an avatar-sized icon that pulses: it grows from its centre while fading in, then fades
 * out, and repeats while pulsing is on. The init block derives the size, centre and radii from the
 * avatar params. createAnimators builds one scale animator and two alpha animators, which chain
 * into each other through start and end callbacks. draw reads the shared radius and alpha fields,
 * and the companion handlers are where animated values are copied into those fields.
 */
package ru.pelraro.ui.fragments.tutorial.pulsarView

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.view.animation.DecelerateInterpolator
import androidx.core.graphics.withScale

import ru.pelraro.ui.fragments.tutorial.AvatarParams
import ru.pelraro.ui.fragments.tutorial.doOnAnimationEnd
import ru.pelraro.ui.fragments.tutorial.doOnAnimationStart

class PulsarIcon(
    private val context: Context,
    params: AvatarParams
) : BasePulsarStrategy() {
    private val size: Float
    private var icon: Drawable? = null

    private var scaleAnimator: ValueAnimator? = null
    private var fadeInAnimator: ValueAnimator? = null
    private var fadeOutAnimator: ValueAnimator? = null

    companion object {
        /**
         * Stores the scale animator's current value, from 0 to 1, in radius, which draw uses as
         * the canvas scale factor, then notifies updateListener.
         */
        @JvmStatic
        fun handleScaleUpdate(pulsar: PulsarIcon, animator: ValueAnimator) {
            with(pulsar) {
                radius = animator.animatedValue as Float
                updateListener?.update()
            }
        }

        /**
         * Copies the fade value onto both the drawing alpha and the stroke paint without notifying
         * updateListener.
         */
        @JvmStatic
        fun handleAlphaUpdate(pulsar: PulsarIcon, animator: ValueAnimator) {
            with(pulsar) {
                alpha = animator.animatedValue as Int
                strokePaint.alpha = alpha
            }
        }

        /**
         * Same as handleAlphaUpdate, but also notifies updateListener so the alpha change is
         * reported on its own.
         */
        @JvmStatic
        fun handleAlphaUpdateNotify(pulsar: PulsarIcon, animator: ValueAnimator) {
            with(pulsar) {
                alpha = animator.animatedValue as Int
                strokePaint.alpha = alpha
                updateListener?.update()
            }
        }
    }

    init {
        size = params.avatarsSize.getSize(context).toFloat()
        val halfSize = (params.avatarsSize.getSize(context) / 2).toFloat()
        // Both centre coordinates are half the size, so the scale in draw pivots on the middle of
        // the square avatar area.
        centerX = halfSize
        centerY = halfSize
        endRadius = size / 2
        startRadius = halfSize
        icon = params.avatarsSize.getIcon(context)
    }

    override fun createAnimators(): List<ValueAnimator> {
        // The scale animator comes first in the returned list, followed by the fade-in and then
        // the fade-out.
        return listOf(listOf(initScaleAnimator()), initAlphaAnimators()).flatten()
    }

    // The scale animation starts the fade-in and, when finished, the fade-out;
    // the fade-out restarts the scale animation while pulsing.
    private fun initScaleAnimator(): ValueAnimator {
        val scale = ValueAnimator.ofFloat(0.0f, 1.0f)
        scale.duration = 700
        scale.addUpdateListener(PulsarIconFirstUpdateListener(this))
        scale.doOnAnimationStart {
            fadeInAnimator?.start()
        }
        scale.doOnAnimationEnd {
            fadeOutAnimator?.start()
        }
        // ValueAnimator applies startDelay on every start(), so each cycle waits 500 ms, scales
        // and fades in for 700 ms, then fades out for 400 ms: 1600 ms per pulse.
        scale.startDelay = 500
        scaleAnimator = scale
        scale.start()
        return scale
    }


    private fun initAlphaAnimators() = listOf(
            ValueAnimator.ofInt(0, 230).also { fadeIn ->
                fadeIn.duration = 700
                fadeIn.addUpdateListener(PulsarIconSecondUpdateListener(this))
                fadeInAnimator = fadeIn
            },
            ValueAnimator.ofInt(230, 0).also { fadeOut ->
                fadeOut.duration = 400
                fadeOut.interpolator = DecelerateInterpolator()
                fadeOut.addUpdateListener(PulsarIconThirdUpdateListener(this))
                fadeOut.doOnAnimationEnd {
                    // The loop goes on only while isPulsing is true; once it turns false, the icon
                    // stays faded out after the current fade-out ends.
                    if (isPulsing) scaleAnimator?.start()
                }
                fadeOutAnimator = fadeOut
            }
    ).requireNoNulls()

    override fun setPulsing(shouldPulse: Boolean) {
        // Resets the drawable's own alpha to 0 before the base class changes state; draw
        // overwrites it from the alpha field on its next call.
        icon?.alpha = 0
        super.setPulsing(shouldPulse)
    }

    override fun draw(canvas: Canvas) {
        icon?.apply {
            // radius here is the 0-to-1 scale value, not a pixel length: at 0.5 the icon is drawn
            // at half size around (centerX, centerY).
            canvas.withScale(radius, radius, centerX, centerY) {
                setAlpha(this@PulsarIcon.alpha)
                draw(canvas)
            }
        }
    }

    override fun getSize(): Float {
        return size
    }
}
