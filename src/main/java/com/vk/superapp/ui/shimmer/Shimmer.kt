package com.vk.superapp.ui.shimmer

import android.animation.TimeInterpolator
import android.view.animation.LinearInterpolator
import androidx.annotation.ColorInt
import androidx.annotation.FloatRange

/**
 * How a loading placeholder shimmers: a highlight of [highlightColor] sweeping over [baseColor]
 * in [duration] ms, then resting [repeatDelay] ms. The colours carry their alpha. Built with
 * [ColorHighlightBuilder].
 */
class Shimmer private constructor(
    val autoStart: Boolean,
    val tilt: Float,
    @ColorInt val baseColor: Int,
    @ColorInt val highlightColor: Int,
    val duration: Long,
    val repeatDelay: Long,
    val interpolator: TimeInterpolator
) {

    class ColorHighlightBuilder {
        private var autoStart = true
        private var tilt = 20f
        private var baseColor = 0x4CFFFFFF
        private var highlightColor = 0xFFFFFFFF.toInt()
        private var duration = 1000L
        private var repeatDelay = 0L
        private var interpolator: TimeInterpolator = LinearInterpolator()

        fun setAutoStart(autoStart: Boolean) = apply { this.autoStart = autoStart }

        /** The angle of the highlight, in degrees. */
        fun setTilt(tilt: Float) = apply { this.tilt = tilt }

        /** The base colour; its alpha stays as [setBaseAlpha] set it. */
        fun setBaseColor(@ColorInt color: Int) = apply { baseColor = withAlphaOf(baseColor, color) }

        /** The highlight colour; its alpha stays as [setHighlightAlfa] set it. */
        fun setHighlightColor(@ColorInt color: Int) = apply { highlightColor = withAlphaOf(highlightColor, color) }

        fun setBaseAlpha(@FloatRange(from = 0.0, to = 1.0) alpha: Float) = apply { baseColor = withAlpha(baseColor, alpha) }

        fun setHighlightAlfa(@FloatRange(from = 0.0, to = 1.0) alpha: Float) = apply { highlightColor = withAlpha(highlightColor, alpha) }

        fun setDuration(millis: Long) = apply { duration = millis }

        fun setRepeatDelay(millis: Long) = apply { repeatDelay = millis }

        fun setInterpolator(interpolator: TimeInterpolator) = apply { this.interpolator = interpolator }

        fun build(): Shimmer = Shimmer(autoStart, tilt, baseColor, highlightColor, duration, repeatDelay, interpolator)

        private fun withAlphaOf(alphaSource: Int, color: Int): Int = (alphaSource and ALPHA_MASK) or (color and ALPHA_MASK.inv())

        private fun withAlpha(color: Int, alpha: Float): Int {
            val a = (alpha.coerceIn(0f, 1f) * 255f).toInt()
            return (a shl 24) or (color and ALPHA_MASK.inv())
        }
    }

    private companion object {
        const val ALPHA_MASK = 0xFF000000.toInt()
    }
}
