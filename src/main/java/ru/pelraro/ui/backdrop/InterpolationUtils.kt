/*
 * Interpolation helpers for animations: a linear float blend, a blend that is clamped to a
 * sub-range of the fraction, and a per-channel ARGB color blend.
 */
package ru.pelraro.ui.backdrop

import androidx.annotation.ColorInt
import com.google.android.material.animation.ArgbEvaluatorCompat

/**
 * The fraction is not clamped; values outside 0..1 extrapolate past the ends.
 */
fun lerp(startValue: Float, endValue: Float, @androidx.annotation.FloatRange(from = 0.0, to = 1.0) fraction: Float): Float {
    return startValue + fraction * (endValue - startValue)
}

/**
 * Remaps the fraction within startFraction..endFraction onto 0..1. Example: values 0 to 10 over
 * 0.2..0.6 at fraction 0.4 give (0.4 - 0.2) / 0.4 = 0.5, which is 5. A fraction of 0.1 gives 0,
 * and 0.8 gives 10.
 */
fun lerpWithinRange(
    startValue: Float,
    endValue: Float,
    @androidx.annotation.FloatRange(from = 0.0, to = 1.0) startFraction: Float,
    @androidx.annotation.FloatRange(from = 0.0, to = 1.0) endFraction: Float,
    @androidx.annotation.FloatRange(from = 0.0, to = 1.0) fraction: Float
): Float {
    return when {
        fraction < startFraction -> startValue
        fraction > endFraction -> endValue
        else -> lerp(startValue, endValue, (fraction - startFraction) / (endFraction - startFraction))
    }
}

/**
 * Blends the alpha, red, green and blue channels separately using the shared ArgbEvaluatorCompat
 * instance.
 */
@ColorInt
fun argbEvaluate(
    @ColorInt startColor: Int,
    @ColorInt endColor: Int,
    @androidx.annotation.FloatRange(from = 0.0, to = 1.0)  fraction: Float
): Int = ArgbEvaluatorCompat.getInstance().evaluate(fraction, startColor, endColor)
