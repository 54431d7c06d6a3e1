/*
 * Builds the standard highlight shimmer from the caller's colors: it does not start itself, sweeps
 * for 800 ms with no tilt, then waits 1200 ms before repeating.
 */
package com.vk.auth.utils

import androidx.annotation.ColorInt
import com.vk.core.interpolators.CubicBezierInterpolator
import com.vk.superapp.ui.shimmer.Shimmer

object VkShimmerUtil {

    /**
     * One interpolator instance is shared by every shimmer built here.
     */
    private val interpolator = CubicBezierInterpolator(0.4f, 0.0f, 0.2f, 1.0f)

    fun createDefaultShimmer(@ColorInt baseColor: Int, @ColorInt highlightColor: Int): Shimmer {
        return Shimmer.ColorHighlightBuilder()
            .setAutoStart(false)
            .setTilt(0f)
            .setBaseColor(baseColor)
            .setHighlightColor(highlightColor)
            .setHighlightAlfa(0.08f)
            .setBaseAlpha(1f)
            .setRepeatDelay(1200)
            .setDuration(800)
            .setInterpolator(interpolator)
            .build()
    }
}
