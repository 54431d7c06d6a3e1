package com.vk.core.extensions

import android.util.Size
import androidx.annotation.CheckResult
import kotlin.math.roundToInt

/**
 * Scales this size, keeping its aspect ratio, to fit inside [another].
 * Returns null if this size has a non-positive dimension.
 */
@CheckResult
fun Size.fitInside(another: Size): Size? {
    return if (this.width > 0 && this.height > 0) {
        // Taking the smaller ratio makes the tighter side touch the bound; 200x100 into 100x100
        // gives scale 0.5, so 100x50.
        val scale = minOf(
            another.width.toFloat() / this.width,
            another.height.toFloat() / this.height
        )
        // Rounding may push a side one pixel past the exact scaled value.
        val width = (this.width * scale).roundToInt()
        val height = (this.height * scale).roundToInt()
        Size(width, height)
    } else null
}
